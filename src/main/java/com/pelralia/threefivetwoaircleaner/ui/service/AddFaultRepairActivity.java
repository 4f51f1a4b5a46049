/*
 * Collects a repair request and hands it to the presenter as an AddFault. The request holds a
 * device, fault types, contact name, phone and address, plus an optional remark and photos. One
 * shared text watcher and the tag listener re-run isFormComplete on every edit, and that result
 * turns the commit button on or off. Adding a photo runs a permission check, then the source
 * popup, then onActivityResult, which scales the image on an IO thread and appends it to the
 * picture wall. The camera path depends on tempFileName being set before the capture result
 * arrives, and the page closes through finishWithResult, whose outcome callers read with isAdded.
 */
package com.pelralia.threefivetwoaircleaner.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.AnalyticsTracker;
import com.pelralia.threefivetwoaircleaner.util.LoadingDialogs;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.store.FileStore;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.service.contract.AddFaultContract;
import com.pelralia.threefivetwoaircleaner.ui.service.data.AddFault;
import com.pelralia.threefivetwoaircleaner.widget.FaultDeviceChooseView;
import com.pelralia.threefivetwoaircleaner.widget.FaultTypeTagsView;
import com.pelralia.threefivetwoaircleaner.widget.LimitTextLayout;
import com.pelralia.threefivetwoaircleaner.widget.LookUpPictureActivity;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall;
import com.pelralia.threefivetwoaircleaner.widget.PhotoSourcePopup;
import com.pelralia.threefivetwoaircleaner.widget.NoOpTextWatcher;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddFaultRepairActivity extends BaseActivity implements View.OnClickListener,
        AddFaultContract.AddFaultView, EasyPermissions.PermissionCallbacks {

    private FaultDeviceChooseView deviceChooseView;
    private FaultTypeTagsView faultTypeView;
    private EditText contactNameEdit;
    private EditText phoneEdit;
    private LimitTextLayout addressLayout;
    private LimitTextLayout remarkLayout;
    private PictureWall pictureWall;
    private Button commitButton;

    private PhotoSourcePopup photoDialog;
    /**
     * Name of the capture file inside FileStore's temp dir. It is written when the camera is
     * chosen and read back by compressPicture when the capture result comes in, so each capture
     * must pair with its own result.
     */
    private String tempFileName;

    private AddFaultContract.AddFaultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fault_repair);
        if (savedInstanceState != null) {
            tempFileName = savedInstanceState.getString("tempFileName");
        }

        deviceChooseView = findViewById(R.id.cv_fault_device);
        faultTypeView = findViewById(R.id.tv_fault_type);
        contactNameEdit = findViewById(R.id.et_username);
        phoneEdit = findViewById(R.id.et_phone);
        addressLayout = findViewById(R.id.ltl_address);
        remarkLayout = findViewById(R.id.ltl_remark);
        pictureWall = findViewById(R.id.picture_wall);
        commitButton = findViewById(R.id.btn_commit);

        TextView remarkHint = findViewById(R.id.tv_remark);
        // Remark and photos are optional, so their labels get the gray optional suffix. They are
        // also the fields left out of the watchers below.
        remarkHint.setText(buildHintText(R.string.fault_remark));

        TextView accessoryHint = findViewById(R.id.tv_accessory);
        accessoryHint.setText(buildHintText(R.string.fault_accessory));

        // One watcher is shared by the device chooser and the three required text fields, so any
        // change re-checks every required input, not just the edited one.
        final NoOpTextWatcher inputWatcher = new NoOpTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commitButton.setEnabled(isFormComplete());
            }
        };
        deviceChooseView.addInputWatcher(inputWatcher);
        contactNameEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);
        addressLayout.addTextWatcher(inputWatcher);
        // Fault tags are not text, so the same completeness rule is hooked to their check listener
        // instead.
        faultTypeView.setCheckChangeListener(new FaultTypeTagsView.CheckChangeListener() {
            @Override
            public void onCheckChanged(List<String> checkedTags) {
                commitButton.setEnabled(isFormComplete());
            }
        });

        photoDialog = new PhotoSourcePopup(this, new PhotoSourcePopup.PhotoSourceListener() {
            @Override
            public void onAlbumChosen() {
                PhotoUtils.pickFromAlbum(AddFaultRepairActivity.this);
            }

            @Override
            public void onCameraChosen() {
                // A fresh name is stored before the camera launches, so compressPicture can
                // rebuild the path as tempDir + separator + tempFileName.
                tempFileName = PhotoUtils.createPhotoFileName();
                PhotoUtils.takePhoto(
                        AddFaultRepairActivity.this,
                        new FileStore().getTempDir().getAbsolutePath(),
                        tempFileName);
            }
        });
        pictureWall.setOnActionListener(new PictureWall.OnActionListener() {

            @Override
            public void onPictureClick(int position, List<PictureWall.Source> contentList) {
                LookUpPictureActivity.launch(AddFaultRepairActivity.this, true, position,
                        contentList);
            }

            @Override
            public void onAddClick() {
                LoadingDialogs.checkPictureLimit(pictureWall, AddFaultRepairActivity.this);
                // If permissions are missing, the request is made and the popup is not shown.
                // onPermissionsGranted does nothing, so the user taps add again after granting.
                if (ensurePermissions()) {
                    photoDialog.showAtBottom(pictureWall);
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // The prefill runs after the watchers are attached, so setText re-runs isFormComplete and
        // the button starts in the matching state. The name is only overwritten when a nickname
        // exists; the phone is always set.
        String nickName = SpStore.get().getNickName();
        if (!StringUtils.isEmpty(nickName)) {
            contactNameEdit.setText(nickName);
        }
        phoneEdit.setText(SpStore.get().getPhone());
        deviceChooseView.setData(DeviceCollection.getInstance().getDeviceLists());

        presenter = AddFaultContract.createPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 brings back a whole list under sourceList and replaces the wall's content.
        // Codes 256 and 257 each bring one new image to compress.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                pictureWall.setContent(data.<PictureWall.Source>getParcelableArrayListExtra("sourceList"));
            }
        } else if (requestCode == 256
                || requestCode == 257) {
            if (resultCode == RESULT_OK) {
                // Passes 200 as both the width and height limits to saveScaledImage; that value
                // sits at the low end of compressPicture's clamp, so it is used unchanged.
                compressAndAddPicture(requestCode, data, 200);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempFileName", tempFileName);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the caller always receives RESULT_CANCELED.
        finishWithResult(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishWithResult(false);
        } else if (id == R.id.btn_commit) {
            // The button is enabled only while isFormComplete holds, and that rule requires a
            // chosen device. Remark and photos are sent even when empty.
            FaultDeviceChooseView.DeviceItem device = deviceChooseView.getCurrentItem();
            AddFault addFault = new AddFault();
            addFault.setDeviceName(device.getName());
            addFault.setMacAddress(device.getAddress());
            addFault.setFaultType(faultTypeView.getCheckedTags());
            // setContract receives the contact name.
            addFault.setContract(contactNameEdit.getText().toString());
            addFault.setPhone(phoneEdit.getText().toString());
            addFault.setAddress(addressLayout.getText().toString());
            addFault.setRemark(remarkLayout.getText().toString());
            addFault.setAccessory(pictureWall.getContent());
            presenter.submitFault(this, addFault);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog. An ordinary denial does nothing,
        // and the next add tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("友情提醒")
                    .setRationale("为了您正常的使用,请您开机相机、存储权限!")
                    .build()
                    .show();
        }
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void onSubmitResult(boolean success) {
        // The page closes whatever the outcome: success returns RESULT_OK with isAdded true,
        // failure returns RESULT_CANCELED. The analytics event fires in both cases.
        finishWithResult(success);
        AnalyticsTracker.trackRepairSubmit();
    }

    private CharSequence buildHintText(int strId) {
        String noHint = getString(strId);
        String hint = getString(R.string.fault_add_optional);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(noHint);
        // Example: a 4-char label and a 4-char suffix give a dark span over 0..4 and a gray span
        // over 4..8. The exclusive end keeps the label's colour out of the suffix appended after
        // it.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black_text)),
                0, noHint.length() + 0, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        int hintStart = builder.length();
        builder.append(hint);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_text_c7c7c7)),
                hintStart, hint.length() + hintStart, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private boolean isFormComplete() {
        // Requires a device, at least one fault tag (a null list counts as none), and non-empty
        // name, phone and address. Remark and photos are not checked.
        if (deviceChooseView.getCurrentItem() == null) return false;
        List<String> faultTypes = faultTypeView.getCheckedTags();
        if (faultTypes == null || faultTypes.size() == 0) return false;
        if (StringUtils.isEmpty(contactNameEdit.getText().toString())) return false;
        if (StringUtils.isEmpty(phoneEdit.getText().toString())) return false;
        return !StringUtils.isEmpty(addressLayout.getText().toString());
    }

    private boolean ensurePermissions() {
        if (hasPermissions()) {
            return true;
        } else {
            // Uses request code 1. The result reaches EasyPermissions via
            // onRequestPermissionsResult, which then calls onPermissionsGranted or
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this,
                    "请您开启相机、存储权限", 1,
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
            return false;
        }
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void compressAndAddPicture(final int requestCode, final Intent data, final int quality) {
        // Scaling does file I/O, so it runs on the io scheduler, while the result is delivered on
        // the main thread because pictureWall is a view. A request code other than 256 or 257
        // yields "", which adds nothing.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String compressPath = compressPicture(requestCode, data, quality);
                emitter.onNext(compressPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String compressPath) throws Exception {
                        if (StringUtils.isEmpty(compressPath)) {
                            return;
                        }
                        Log.i("AddFaultRepairActivity", "compressPath = " + compressPath);
                        pictureWall.addSource(new PictureWall.Source(
                                3, compressPath));
                    }
                });
    }

    /**
     * 压缩获取的图片,并且保存在临时目录下
     * 返回压缩后的文件地址,请求码不是拍照或相册时返回""
     *
     * @param requestCode 是拍照请求码还是相册请求码
     * @param data        获得的数据
     * @param quality     压缩后图片像素的最大长宽, 限定在 200 --- 400 之间
     * @return 压缩后的文件地址
     */
    private String compressPicture(int requestCode, Intent data, int quality) {
        if (quality < 200) {
            quality = 200;
        }
        if (quality > 400) {
            quality = 400;
        }
        String compressPath = "";
        if (requestCode == 256) {
            //相机
            String originPath = new FileStore().getTempDir().getAbsolutePath()
                    + File.separator + tempFileName;
            compressPath = PhotoUtils.saveScaledImage(originPath,
                    new FileStore().getTempDir().getAbsolutePath(), quality, quality);
            // The full-size capture is deleted after scaling, so only the scaled copy remains in
            // the temp dir.
            File originFile = new File(originPath);
            if (originFile.exists()) {
                originFile.delete();
            }
        } else if (requestCode == 257) {
            //相册
            Uri imageUri = data.getData();
            // The album Uri is resolved to a file path first. That source file is left in place;
            // only the scaled copy lands in the temp dir.
            String realFilePath = PhotoUtils.getFilePathFromUri(this, imageUri);
            compressPath = PhotoUtils.saveScaledImage(realFilePath,
                    new FileStore().getTempDir().getAbsolutePath(), quality, quality);
        }
        return compressPath;
    }

    private void finishWithResult(boolean success) {
        if (success) {
            Intent result = new Intent();
            // isAdded reads this extra back; when it is absent, isAdded defaults to false.
            result.putExtra("isAdded", success);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddFaultRepairActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses request code 128, so the caller matches 128 in its onActivityResult and then passes
        // the data to isAdded.
        activity.startActivityForResult(intent, 128);
    }

    public static boolean isAdded(Intent data) {
        return data.getBooleanExtra("isAdded", false);
    }

}
