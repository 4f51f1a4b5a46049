/*
 * Shows a camera preview overlaid with a logo and a watermark holding two PM2.5 readings (out and
 * in), the city and the date, and turns a captured frame into a shareable image. Readings arrive
 * through the DeviceLocationContract presenter's callbacks, which fill the overlay views using
 * getPmLevelInfo for label and badge. On capture, pictureCallback hands the JPEG bytes to
 * shareCapturedPicture, which builds the image off the main thread and then opens ShareActivity
 * with the saved URI. mac, city and the launch intent, set in onCreate, drive the presenter calls
 * in onResume.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.detector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.BitmapUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.contract.DeviceLocationContract;
import com.pelralia.threefivetwoaircleaner.widget.PhotoUtils;
import com.google.android.cameraview.CameraView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareCameraActivity extends BaseActivity implements View.OnClickListener
        , DeviceLocationContract.View2 {

    private CameraView cameraView;
    private ImageView logoView;
    private RelativeLayout watermarkLayout;
    private TextView outLevelText;
    private TextView outPm25Text;
    private TextView inLevelText;
    private TextView inPm25Text;
    private DeviceLocationContract.Presenter presenter;

    /**
     * Passed to cameraView in onCreate; onPictureTaken hands the bytes straight to
     * shareCapturedPicture.
     */
    private CameraView.Callback pictureCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            shareCapturedPicture(data);
        }
    };

    /**
     * The image is built on the subscribeOn scheduler, and the result is delivered on the main
     * thread, where ShareActivity is started. An empty string, returned when the picture could not
     * be loaded, skips sharing.
     */
    private void shareCapturedPicture(final byte[] data) {
        Observable.<String>create(emitter -> emitter.onNext(buildShareImage(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pictureUri -> {
                    if (!TextUtils.isEmpty(pictureUri)) {
                        ShareActivity.start(ShareCameraActivity.this, pictureUri, 1, true);
                    }
                }, throwable -> Log.w("ShareCameraActivity", "Cannot build share image", throwable));
    }

    /**
     * Returns the PhotoUtils.saveToDcim result for the watermarked copy, or an empty string when
     * writeAndLoadPicture gives null.
     */
    private String buildShareImage(byte[] data) {
        Bitmap picture = writeAndLoadPicture(data);
        if (picture == null) {
            return "";
        }
        int cameraViewWidth = cameraView.getWidth();
        int cameraViewHeight = cameraView.getHeight();

        // 裁切图片到指定比例，这个比例应该等于CameraView的宽高比
        int pictureHeight = picture.getHeight();
        // Width that matches the preview's ratio at full picture height. Example: a 1080x1920
        // preview and a 3000x4000 picture give 4000*1080/1920 = 2250, which fits, so the crop is
        // 2250x4000 taken from the left edge. A result wider than the picture is clamped to the
        // picture's width.
        int pictureWidth = (int)((float) pictureHeight * cameraViewWidth / (float)cameraViewHeight);
        if (pictureWidth > picture.getWidth()) {
            pictureWidth = picture.getWidth();
        }
        Matrix matrix = new Matrix();
        // Scaling by preview size over crop size makes the result exactly preview-sized (1080/2250
        // = 0.48 and 1920/4000 = 0.48 in the example), so view offsets can be used as pixel
        // positions. The copy gives a mutable ARGB_8888 bitmap, which Canvas needs. The source
        // photo is recycled right after, since only the copy is drawn on.
        matrix.postScale(cameraViewWidth/(float)pictureWidth, cameraViewHeight/(float)pictureHeight);
        Bitmap watermarkedPicture = Bitmap.createBitmap(picture, 0, 0, pictureWidth, pictureHeight, matrix, true).copy(Bitmap.Config.ARGB_8888, true);
        if (!picture.isRecycled()) {
            picture.recycle();
        }

        Canvas canvas = new Canvas(watermarkedPicture);

        // 绘制Logo
        int watermarkLeft = logoView.getLeft() - cameraView.getLeft();
        int watermarkTop = logoView.getTop() - cameraView.getTop();
        // Each overlay's offset from cameraView's left and top places it on the bitmap where it
        // sits on screen. Translating back afterwards restores the origin, so the next view's
        // offset starts from zero.
        canvas.translate(watermarkLeft, watermarkTop);
        logoView.draw(canvas);
        canvas.translate(-watermarkLeft, -watermarkTop);

        // 绘制水印
        watermarkLeft = watermarkLayout.getLeft() - cameraView.getLeft();
        watermarkTop = watermarkLayout.getTop() - cameraView.getTop();
        canvas.translate(watermarkLeft, watermarkTop);
        watermarkLayout.draw(canvas);
        canvas.translate(-watermarkLeft, -watermarkTop);

        // 写入指定目录
        String pictureUri = PhotoUtils.saveToDcim(watermarkedPicture);

        // 回收
        if (!watermarkedPicture.isRecycled()) {
            watermarkedPicture.recycle();
        }

        return pictureUri;
    }

    private Bitmap writeAndLoadPicture(byte[] data) {
        // Every capture overwrites the same picture.jpg in the app's external pictures directory.
        // A write failure is only logged, so loading still goes ahead; buildShareImage treats a
        // null bitmap from BitmapUtils.loadRotatedBitmap as failure.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data);
            os.close();
        } catch (IOException e) {
            Log.w("ShareCameraActivity", "Cannot write to " + file, e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return BitmapUtils.loadRotatedBitmap(file.getAbsolutePath());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(R.color.black_68));
        setContentView(R.layout.activity_detector_share_camera);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.setAutoFocus(true);
        cameraView.addCallback(pictureCallback);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        watermarkLayout = (RelativeLayout) findViewById(R.id.rl_watermark);
        outLevelText = (TextView) findViewById(R.id.tv_out_level);
        outPm25Text = (TextView) findViewById(R.id.tv_out_pm25);
        inLevelText = (TextView) findViewById(R.id.tv_in_level);
        inPm25Text = (TextView) findViewById(R.id.tv_in_pm25);
        TextView address  = (TextView) findViewById(R.id.tv_address);
        TextView date  = (TextView) findViewById(R.id.tv_date);

        // Only the two PM2.5 number views get the DIN typeface from assets.
        Typeface dinTypeface = Typeface.createFromAsset(getAssets(), "fonts/din_regular.ttf");
        if (dinTypeface != null) {
            inPm25Text.setTypeface(dinTypeface);
            outPm25Text.setTypeface(dinTypeface);
        }
        // The date line shows today as year-month-day, formatted with the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date.setText(simpleDateFormat.format(new Date()));

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_take).setOnClickListener(this);

        intent = getIntent();
        // mac and city come from the extras written by start; after recreation, saved instance
        // state overrides them. city is then shown in the address view.
        mac = intent.getLongExtra("mac", 4L);
        city = intent.getStringExtra("city");
        if (savedInstanceState != null) {
            mac = savedInstanceState.getLong("mac");
            city = savedInstanceState.getString("city");
        }
        address.setText(city);

        // Created last; onResume runs after onCreate and depends on the presenter, mac, city and
        // intent all being set.
        presenter = DeviceLocationContract.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detach();
    }

    @Override
    protected void onPause() {
        presenter.refresh();
        cameraView.stop();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume the presenter loads by mac and saves the city with the coordinates from
        // start's extras; both coordinates default to 0 when absent.
        presenter.loadLocation(mac);
        presenter.saveLocation(this, city, intent.getDoubleExtra("longitude", 0), intent.getDoubleExtra("latitude", 0));
        cameraView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stored under the same keys that onCreate reads back from savedInstanceState.
        savedInstanceState.putLong("mac", mac);
        savedInstanceState.putString("city", city);
    }


    /**
     * intent is kept because onResume reads the coordinates from it each time instead of from
     * fields.
     */
    private long mac;
    private String city;
    private Intent intent;

    /**
     * Packs every value the activity reads, under the keys that onCreate and onResume expect.
     * SINGLE_TOP reuses an instance already at the top of the task instead of stacking another.
     */
    public static void start(Context context, long mac, String city, double longitude, double latitude) {
        Intent intent = new Intent(context, ShareCameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mac", mac);
        intent.putExtra("city", city);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        context.startActivity(intent);
    }

    @Override
    public void showDevice(Device device) {
        TextView from = (TextView) findViewById(R.id.tv_from);
        String name = "";
        // 1 = M25, 2 = X83
        switch (device.getDeviceType()) {
            case 1:
                name = getString(R.string.M25);
                break;
            case 2:
                name = getString(R.string.X83);
                break;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("数据来自 ");
        builder.append(name);
        from.setText(builder.toString());
    }

    @Override
    public void showRegion(int pm25) {
        // Fills the out reading. A pm25 of -1 prints "--", but getPmLevelInfo still maps it to
        // level 5, since -1 falls outside every other range. Only the 36 to 75 band gets the
        // 0xb0000000 text color; all other values use opaque white.
        Pair<Integer, Integer> pmLevelInfo = getPmLevelInfo(pm25);
        if (pm25 >= 36 && pm25 < 76) {
            outLevelText.setTextColor(0xb0000000);
        } else {
            outLevelText.setTextColor(Color.WHITE);
        }
        outLevelText.setText(pmLevelInfo.first);
        outLevelText.setBackgroundResource(pmLevelInfo.second);
        outPm25Text.setText(pm25 != -1 ? String.format(Locale.getDefault(), "%d", pm25) : "--");
    }

    @Override
    public void showStatus(int pm25) {
        // Returns early once the activity is finishing, so late presenter results do not touch
        // views being torn down. Every value, negatives included, is printed as a number.
        if (isFinishing()) {
            return;
        }

        Pair<Integer, Integer> pmLevelInfo = getPmLevelInfo(pm25);
        if (pm25 >= 36 && pm25 < 76) {
            inLevelText.setTextColor(0xb0000000);
        } else {
            inLevelText.setTextColor(Color.WHITE);
        }
        inLevelText.setText(pmLevelInfo.first);
        inLevelText.setBackgroundResource(pmLevelInfo.second);
        inPm25Text.setText(String.format(Locale.getDefault(), "%d", pm25));
    }

    /**
     * Maps a reading to a level string and badge drawable by half-open ranges: 0–35 is level 0,
     * 36–75 level 1, 76–115 level 2, 116–150 level 3 and 151–250 level 4. Anything else, including
     * negatives and 251 and up, is level 5; for example, 120 gives level 3.
     */
    private Pair<Integer, Integer> getPmLevelInfo(int pm25) {
        Pair<Integer, Integer> ret;
        if (pm25 >= 0 && pm25 < 36) {
            ret = new Pair<>(R.string.pm_level_0, R.drawable.camera_pm_level_0);
        } else if (pm25 >= 36 && pm25 < 76) {
            ret = new Pair<>(R.string.pm_level_1, R.drawable.camera_pm_level_1);
        } else if (pm25 >= 76 && pm25 < 116) {
            ret = new Pair<>(R.string.pm_level_2, R.drawable.camera_pm_level_2);
        } else if (pm25 >= 116 && pm25 < 151) {
            ret = new Pair<>(R.string.pm_level_3, R.drawable.camera_pm_level_3);
        } else if (pm25 >= 151 && pm25 < 251) {
            ret = new Pair<>(R.string.pm_level_4, R.drawable.camera_pm_level_4);
        } else {
            ret = new Pair<>(R.string.pm_level_5, R.drawable.camera_pm_level_5);
        }
        return ret;
    }

    @Override
    public String getPageName() {
        return "访问拍照分享页面";
    }

    @Override
    public void onClick(View v) {
        // iv_back closes the page. For iv_take, exceptions from the cameraView call are caught and
        // printed rather than thrown out of onClick.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_take) {
            try {
                cameraView.takePicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
