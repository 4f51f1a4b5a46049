/*
 * Camera code scanner that is opened for a result with request code 80. A non-empty scan returns
 * RESULT_OK with the text under "result", which getScanResult reads back. The scanner view is
 * driven from onStart, onStop and onDestroy. The scanning flag records whether the activity is
 * between onStart and onStop, so the delayed timer callback does nothing once the screen has
 * stopped. The activity is the view's delegate and receives scan results and camera errors.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ZbarActivity extends Activity implements QRCodeView.Delegate {
    private static final String TAG = ZbarActivity.class.getSimpleName();
    private QRCodeView qrCodeView;
    /**
     * True only between onStart and onStop, and read by stopScanning.
     */
    private boolean scanning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_zbar);
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        qrCodeView = (ZBarView) findViewById(R.id.zbarview);
        qrCodeView.setDelegate(this);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // onDestroy() is called before super.onDestroy.
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanning = true;
        // startCamera() and then showScanRect() run on every start, in that order.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        // Emits once after 500 ms on RxJava's default computation scheduler, so both callbacks run
        // off the main thread. onNext is empty; completion, or an error, calls stopScanning.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {

                }, throwable -> {
                    stopScanning();
                }, () -> {
                    stopScanning();
                });
    }

    @Override
    protected void onStop() {
        // The flag is cleared before stopCamera() so a timer still pending from onStart skips
        // startSpot().
        scanning = false;
        qrCodeView.stopCamera();
        super.onStop();
    }

    private void stopScanning() {
        if (scanning) {
            qrCodeView.startSpot();
        }
    }

    /*震动200毫秒*/
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms, which needs the VIBRATE permission.
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // An empty result shows a toast and sets no result, so the caller receives RESULT_CANCELED
        // with no data.
        if (result.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent in = new Intent();
            Bundle b = new Bundle();
            b.putString("result", result);
            in.putExtras(b);
            setResult(RESULT_OK, in);
        }
        // Finishes in both cases, so each launch yields at most one scan.
        finish();
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // The camera failure is only logged, and the caller sees RESULT_CANCELED.
        Logger.log(TAG, "打开相机出错");
        finish();
    }

    public static void startScan(Activity activity) {
        Intent intent = new Intent(activity, ZbarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The caller's onActivityResult has to match request code 80 to pick up the scan.
        activity.startActivityForResult(intent, 80);
    }

    public static String getScanResult(Intent intent) {
        // Returns null when the "result" extra is absent, as in a cancelled scan. The intent
        // itself must not be null.
        return intent.getStringExtra("result");
    }
}
