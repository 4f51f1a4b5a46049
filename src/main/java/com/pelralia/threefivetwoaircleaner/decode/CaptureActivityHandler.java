/*
 * Runs the scan of CaptureActivity: preview frames go to a decode thread, which reads them with
 * ZXing's MultiFormatReader inside the framing rectangle; a failed frame asks for the next one,
 * and the first code read goes back to the activity with a picture of the rectangle. Auto-focus
 * repeats while scanning.
 */
package com.pelralia.threefivetwoaircleaner.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.CaptureActivity;
import com.pelralia.threefivetwoaircleaner.camera.CameraManager;
import com.pelralia.threefivetwoaircleaner.camera.CroppedYuvSource;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean scanning;

    /**
     * decodeFormats limits the formats read (all of ZXing's when null); characterSet is the text
     * encoding to assume, or null.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        CameraManager.getInstance().startPreview();
        scanning = true;
        CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
        CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.auto_focus) {
            if (scanning) {
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (msg.what == R.id.decode_succeeded) {
            scanning = false;
            Bitmap barcode = msg.getData() == null ? null : (Bitmap) msg.getData().getParcelable(BARCODE_BITMAP);
            activity.handleDecode((Result) msg.obj, barcode);
        } else if (msg.what == R.id.decode_failed) {
            if (scanning) {
                CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
            }
        }
    }

    /** On the decode thread: reads one frame and reports success or failure to this handler. */
    private void decode(byte[] data, int width, int height) {
        CroppedYuvSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result == null) {
            obtainMessage(R.id.decode_failed).sendToTarget();
            return;
        }
        Message message = obtainMessage(R.id.decode_succeeded, result);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BARCODE_BITMAP, source.renderCroppedBitmap());
        message.setData(bundle);
        message.sendToTarget();
    }

    /** Stops the preview and the decode thread; pending results are dropped. */
    public void quitSynchronously() {
        scanning = false;
        CameraManager.getInstance().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
