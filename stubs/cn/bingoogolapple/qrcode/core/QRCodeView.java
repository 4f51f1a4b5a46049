/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), which no registry here
 * serves: the scanner's camera view. The camera is a device that a run does not have: in its
 * place the view shows the code given for the run (system property "standin.scan"), drawn as a QR
 * code with ZXing, and while spotting it hands that picture, as a camera frame's brightness plane,
 * to processData (the subclass decodes it off the main thread); the text found goes to the
 * delegate. With no code given the picture stays empty and nothing is found. showScanRect draws a
 * scan frame over the picture.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /** Width and height of the picture, in pixels. */
    private static final int SIZE = 240;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mPreview;
    private final View mScanBox;
    protected Delegate mDelegate;
    /** The picture's brightness, one byte a pixel; null while the camera is off or shows nothing. */
    private volatile byte[] mFrame;
    private volatile boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBox = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                float side = Math.min(getWidth(), getHeight()) * 2f / 3f;
                float left = (getWidth() - side) / 2f;
                float top = (getHeight() - side) / 2f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                paint.setColor(Color.GREEN);
                canvas.drawRect(left, top, left + side, top + side, paint);
            }
        };
        mScanBox.setVisibility(GONE);
        addView(mScanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Turns the camera on: it shows the code given for the run. */
    public void startCamera() {
        String code = System.getProperty("standin.scan");
        if (mFrame != null || code == null || code.isEmpty()) {
            return;
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException | IllegalArgumentException e) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        byte[] frame = new byte[SIZE * SIZE];
        Bitmap picture = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                frame[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        mPreview.setImageBitmap(picture);
        mFrame = frame;
        requestFrame();
    }

    public void stopCamera() {
        stopSpot();
        mFrame = null;
        mPreview.setImageDrawable(null);
    }

    public void showScanRect() {
        mScanBox.setVisibility(VISIBLE);
    }

    public void startSpot() {
        mSpotting = true;
        requestFrame();
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes the picture off the main thread while spotting; what is found goes to the delegate. */
    private void requestFrame() {
        final byte[] frame = mFrame;
        if (!mSpotting || frame == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = processData(frame, SIZE, SIZE);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpotting && result != null && mDelegate != null) {
                            mSpotting = false;
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Decodes one camera frame (its brightness plane, width x height); null when it holds no code. */
    protected abstract String processData(byte[] data, int width, int height);
}
