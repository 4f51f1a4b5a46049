/*
 * Lets the user view and edit their profile. onCreate inflates the layout, wires the views in
 * initViews, then asks the presenter to load the data, which comes back through showUserInfo and
 * is copied into the shared userInfo object. Click handlers, popups and the sex fragment update
 * that same object, and tv_save copies the two text fields into it before passing it to the
 * presenter. A portrait change runs as a chain of activity results, camera or album first and then
 * a crop, with tempFileName carrying the file name between steps and across recreation of the
 * activity.
 */
package com.pelralia.threefivetwoaircleaner.ui.me;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.UserInfoPresenter;
import com.pelralia.threefivetwoaircleaner.ui.me.contract.UserInfoView;
import com.pelralia.threefivetwoaircleaner.store.FileStore;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.data.UserInfo;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.AgePickerPopup;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;
import com.pelralia.threefivetwoaircleaner.widget.PhotoSourcePopup;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.pelralia.threefivetwoaircleaner.widget.bottom.UserInfoSelectSexFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户编辑界面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        UserInfoView, EasyPermissions.PermissionCallbacks {

    private ImageView ivPortrait, ivNicknameClear , ivProfessionClear;
    private TextView tvSex, tvAge, tvEmail, tvEmailBound, tvLocate, tvPhone;
    private EditText etNickname, etProfession;

    private UserInfoPresenter presenter;
    private AgePickerPopup agePicker;
    private PhotoSourcePopup portraitPicker;
    /**
     * Name of the photo file in progress: set before launching the camera and again before each
     * crop, and read when those results return. It is saved in onSaveInstanceState so it survives
     * the activity being recreated while the camera or cropper is in front.
     */
    private String tempFileName;

    /**
     * Single working copy of the profile: showUserInfo overwrites it through set, pickers change
     * single fields, and save sends this object to the presenter. It starts as an empty UserInfo
     * so edits made before loading finishes still have a target.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Returns true at once when both camera and storage permissions are held; otherwise it starts
     * an EasyPermissions request with request code 1 and returns false, so the caller must stop.
     * onPermissionsGranted is empty, so after a grant the user has to tap again to open the
     * picker.
     */
    private boolean ensurePermissions() {
        if (hasPermissions()) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请您开启相机、存储权限",
                    1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }
    }

    /**
     * Joins province, city and district from SpStore with no separator, skipping empty parts; for
     * example province A, empty city and district C give AC, and three empty parts give an empty
     * string.
     */
    private String getPresentAddress(){
        StringBuilder sb = new StringBuilder();
        String province = SpStore.get().getPresentProvince();
        String city = SpStore.get().getPresentCity();
        String area = SpStore.get().getPresentDistrict();
        if (!StringUtils.isEmpty(province)) {
            sb.append(province);
        }
        if (!StringUtils.isEmpty(city)) {
            sb.append(city);
        }
        if (!StringUtils.isEmpty(area)) {
            sb.append(area);
        }
        return sb.toString();
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Must run after setContentView, because every lookup uses findViewById. It registers this
     * activity as the click listener for the rows handled in onClick and builds the portrait and
     * age popups and the clear-icon logic for the two text fields.
     */
    private void initViews() {
        ivPortrait = findViewById(R.id.iv_portrait);
        etNickname = findViewById(R.id.et_nickname);
        etProfession = findViewById(R.id.et_profession);
        tvPhone =findViewById(R.id.et_phone);
        tvSex = findViewById(R.id.tv_sex);
        tvAge = findViewById(R.id.tv_age);
        tvEmail = findViewById(R.id.tv_email);
        tvEmailBound = findViewById(R.id.tv_email_bound);
        tvLocate =findViewById(R.id.tv_locate);
        ivNicknameClear =findViewById(R.id.iv_nike_clear);
        ivProfessionClear =findViewById(R.id.iv_profession_clear);

        findViewById(R.id.ll_main).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.rl_portrait).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_email).setOnClickListener(this);
        findViewById(R.id.iv_locate_right).setOnClickListener(this);

        // An album choice launches the picker directly, while a camera choice first needs a file
        // name so the result can be found afterwards.
        portraitPicker = new PhotoSourcePopup(this, new PhotoSourcePopup.PhotoSourceListener() {
            @Override
            public void onAlbumChosen() {
                PhotoUtils.pickFromAlbum(UserInfoActivity.this);
            }

            @Override
            public void onCameraChosen() {
                // The name is stored before the camera starts so that the result for request code
                // 256 can rebuild the full path in the temp dir.
                tempFileName = PhotoUtils.createPhotoFileName();
                PhotoUtils.takePhoto(UserInfoActivity.this,
                        new FileStore().getTempDir().getAbsolutePath(),
                        tempFileName);
            }
        });
        agePicker = new AgePickerPopup(this, new AgePickerPopup.OnAgeChosenListener() {
            @Override
            public void onAgeChosen(int age) {
                // The chosen age updates both userInfo and the shown text, which is formatted with
                // the default locale.
                userInfo.setAge(age);
                tvAge.setText(String.format(Locale.getDefault(), "%d", age));
            }
        });
        // One watcher is shared by both fields: any change recomputes both clear icons, showing
        // each one only when its field has non-blank trimmed text and holds focus.
        NoOpTextWatcher noOpTextWatcher = new NoOpTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if(!TextUtils.isEmpty(etNickname.getText().toString().trim()) && etNickname.isFocused()){
                    ivNicknameClear.setVisibility(View.VISIBLE);
                }else{
                    ivNicknameClear.setVisibility(View.INVISIBLE);
                }

                if(!TextUtils.isEmpty(etProfession.getText().toString().trim()) && etProfession.isFocused()){
                    ivProfessionClear.setVisibility(View.VISIBLE);
                }else {
                    ivProfessionClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        etNickname.addTextChangedListener(noOpTextWatcher);
        etProfession.addTextChangedListener(noOpTextWatcher);
        // On gaining focus the icon follows the same rule as the watcher; on losing focus nothing
        // is changed, so the icon keeps its last visibility until the text changes.
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!TextUtils.isEmpty(etNickname.getText().toString().trim()) && etNickname.isFocused()){
                        ivNicknameClear.setVisibility(View.VISIBLE);
                    }else {
                        ivNicknameClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        etProfession.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(!TextUtils.isEmpty(etProfession.getText().toString().trim()) && etProfession.isFocused()){
                        ivProfessionClear.setVisibility(View.VISIBLE);
                    }else {
                        ivProfessionClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        ivNicknameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the shared watcher, which then hides this icon because
                // the field is empty.
                etNickname.setText("");
            }
        });

        ivProfessionClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProfession.setText("");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 256 for the camera, 257 for the album and 258 for the crop, the last
        // being the code both earlier branches pass to cropImage. The settings-dialog code comes
        // back after the user leaves system settings.
        switch (requestCode) {
            // 拍照返回
            case 256:
                if (resultCode == RESULT_OK) {
                    //拍摄重命名后的原图路径
                    String filePath = new FileStore().getTempDir().getAbsolutePath() + File.separator + tempFileName ;
                    //采样之后的原图路径
                    String currentFilePath = PhotoUtils.saveScaledImage(filePath, new FileStore().getTempDir().getAbsolutePath(), 400, 400);
                    // The full-size camera shot is deleted once scaling has been tried, whether or
                    // not it produced a file.
                    File file = new File(filePath);
                    if(file.exists())
                        file.delete();
                    // An empty path from saveScaledImage ends the chain here with no crop.
                    if (StringUtils.isEmpty(currentFilePath)) {
                        return;
                    }
                    // A new name is generated for the crop output in the icon dir, replacing the
                    // camera file name; case 258 relies on tempFileName still holding this name.
                    tempFileName = PhotoUtils.createPhotoFileName();
                    PhotoUtils.cropImage(this, currentFilePath,
                            new FileStore().getIconDir().getAbsolutePath() + File.separator + tempFileName, 400, 400, 258);
                }
                break;
            // 相册选图返回
            case 257:
                if (resultCode == RESULT_OK) {
                    // The album Uri is resolved to a file path and then scaled with the same 400,
                    // 400 arguments as the camera branch.
                    String filePath = PhotoUtils.getFilePathFromUri(this, data.getData());
                    //采样之后的原图路径
                    String currentFilePath = PhotoUtils.saveScaledImage(filePath, new FileStore().getTempDir().getAbsolutePath(), 400, 400);
                    if (StringUtils.isEmpty(currentFilePath)) {
                        return;
                    }
                    tempFileName = PhotoUtils.createPhotoFileName();
                    PhotoUtils.cropImage(this, currentFilePath,
                            new FileStore().getIconDir().getAbsolutePath() + File.separator + tempFileName, 400, 400, 258);
                }
                break;
            // 裁剪返回
            case 258:
                if (resultCode == RESULT_OK) {
                    // Only the file name is kept in userInfo; showUserInfo later resolves it
                    // against the icon dir, so the file must stay there under this name.
                    userInfo.setPortrait(tempFileName);
                    Glide.with(this)
                            .load(new File(new FileStore().getIconDir().getAbsolutePath(), tempFileName))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .placeholder(R.mipmap.ico_portrait_small)
                            .error(R.mipmap.ico_portrait_small)
                            .into(ivPortrait);
                }
                break;
            // 重新检查权限
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                // The check runs again after the return from app settings and starts a new request
                // if permissions are still missing.
                ensurePermissions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click before dispatch, including a tap on ll_main,
        // which has no case of its own.
        DeviceUtils.hideKeyboard(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_locate_right:
                // The location comes from the address stored in SpStore at tap time, not from a
                // fresh lookup.
                userInfo.setAddress(getPresentAddress());
                tvLocate.setText(userInfo.getAddress());
                break;
            case R.id.rl_portrait:
                // When permission is missing, ensurePermissions has already started the request
                // and the picker stays closed.
                if (ensurePermissions()) {
                    portraitPicker.showAtBottom(ivPortrait);
                }
                break;
            case R.id.rl_sex:
                final UserInfoSelectSexFragment userInfoSelectSexFragment = new UserInfoSelectSexFragment();
                userInfoSelectSexFragment.setOnBottomItemClickListener(new UserInfoSelectSexFragment.SexSelectionListener() {
                    @Override
                    public void onSexSelected(String name) {
                        tvSex.setText(name);
                        // Sex is stored as a code: 2 when the label equals the female string
                        // resource and 1 for any other label; showUserInfo maps 2 back to female
                        // and any other value to male.
                        userInfo.setSex(name.equals(getString(R.string.sex_female)) ? 2 : 1);
                    }
                });
                userInfoSelectSexFragment.show(getSupportFragmentManager(),"UserInfoSelectSexFragment");
                break;
            case R.id.rl_age:
                agePicker.showAroundAge(tvAge, userInfo.getAge());
                break;
            case R.id.rl_email:
                BoundEmailActivity.launch(this, userInfo.getEmail());
                break;
            case R.id.tv_save:
                // A nickname longer than 12 chars blocks saving with a toast, and an empty one
                // passes; for example 13 Chinese characters fail.
                if(!TextUtils.isEmpty(etNickname.getText()) && etNickname.getText().length()>12){
                    Toast.makeText(this,"用户名在12个字以内",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text fields reach userInfo only here, while the other fields were set as
                // they changed.
                userInfo.setNickname(etNickname.getText().toString());
                userInfo.setProfession(etProfession.getText().toString());
                presenter.saveUserInfo(this, userInfo);
                // Tracking fires as soon as the save is handed to the presenter and does not
                // depend on its outcome.
                AnalyticsTracker.trackEditProfile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tempFileName is restored first so that a camera or crop result delivered after
        // recreation finds the name it needs.
        if (savedInstanceState != null) {
            tempFileName = savedInstanceState.getString("tempFileName");
        }

        setContentView(R.layout.activity_user_info);

        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);

        initViews();

        // The presenter is created after initViews because its calls back into this view use the
        // views set up there.
        presenter = new com.pelralia.threefivetwoaircleaner.ui.me.presenter.UserInfoPresenter(this);
        presenter.loadUserInfo(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the system result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void showError() {
        // An error reported by the presenter closes the screen.
        finish();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo.set(userInfo);
        String portraitFile = userInfo.getPortrait();
        // The portrait is loaded from the local icon dir when a file of that name exists there,
        // and otherwise fetched by name through RunSetting.url; both use a circle crop with the
        // small portrait as placeholder and error image.
        if (!StringUtils.isEmpty(portraitFile)) {
            File file = new File(new FileStore().getIconDir(), userInfo.getPortrait());
            if (file.exists()) {
                Glide.with(this)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.ico_portrait_small)
                        .error(R.mipmap.ico_portrait_small)
                        .into(ivPortrait);
            } else {
                Glide.with(this)
                        .load(RunSetting.url("https://portrait.example/UploadedFile/" + portraitFile))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.mipmap.ico_portrait_small)
                        .error(R.mipmap.ico_portrait_small)
                        .into(ivPortrait);
            }
        }
        String nickname = userInfo.getNickname();
        if (!StringUtils.isEmpty(nickname)) {
            etNickname.setText(nickname);
        }
        String profession = userInfo.getProfession();
        if(!StringUtils.isEmpty(profession)){
            etProfession.setText(profession);
        }
        String phone = userInfo.getPhone();
        if(!StringUtils.isEmpty(phone)){
            tvPhone.setText(phone);
        }
        // Sex is written on every call: code 2 shows female and any other value, 0 included, shows
        // male.
        tvSex.setText(userInfo.getSex() == 2 ? R.string.sex_female : R.string.sex_male);
        // An age of 0 or below counts as unset and leaves the age text unchanged.
        if (userInfo.getAge() > 0) {
            tvAge.setText(String.format(Locale.getDefault(), "%d", userInfo.getAge()));
        }
        if (userInfo.isBounded()) {
            tvEmailBound.setVisibility(View.VISIBLE);
            tvEmailBound.setText(R.string.info_email_bounded);
        } else {
            tvEmailBound.setVisibility(View.INVISIBLE);
            tvEmailBound.setText(R.string.info_email_unbound);
        }
        String email = userInfo.getEmail();
        if (!StringUtils.isEmpty(email)) {
            tvEmail.setText(email);
        }
        String locate = userInfo.getAddress();
        if (!StringUtils.isEmpty(locate)) {
            String address = locate;
            // When the address stored in SpStore equals this literal, the loaded address is
            // blanked instead of shown.
            if(TextUtils.equals(getPresentAddress(),"获取中")){
                address = "";
            }
            tvLocate.setText(address);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only a permanent denial opens the settings dialog, and the return from settings arrives in
     * onActivityResult with its request code; a plain denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("友情提醒");
            builder.setRationale("为了您正常的使用,请您开机相机、存储权限!");
            builder.build().show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempFileName", tempFileName);
    }

    @Override
    public String getPageName() {
        return "访问我的资料详情界面";
    }
}
