/*
 * Keeps a single camera wrapper: init creates the one instance, openDriver opens and configures
 * the camera on a preview surface, startPreview and stopPreview toggle drawing, and closeDriver
 * releases it. While previewing, requestPreviewFrame and requestAutoFocus arm callback objects
 * that report to a caller's handler, and stopPreview disarms both. getFramingRect computes a
 * centred box on screen, getFramingRectInPreview scales it to camera pixels, and
 * buildLuminanceSource crops that box out of a frame. Both rectangles are computed once and then
 * cached.
 */
package com.pelralia.threefivetwoaircleaner.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * This object wraps the Camera service object.
 */
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	/**
	 * Parsed from the SDK string; a non-numeric value falls back to a large number.
	 */
	static final int sdkVersion;
	static {
		int sdkInt;
		try {
			sdkInt = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
			sdkInt = 10000;
		}
		sdkVersion = sdkInt;
	}

	private static CameraManager instance;

	private final Context context;
	private final ConfigManager configManager;
	private Camera camera;
	private Rect framingRect;//屏幕上的取景框
	private Rect framingRectInPreview;
	private boolean initialized;
	private boolean previewing;
	private final boolean useOneShotPreview;
	
	/**
	 * Preview frames are delivered here.
	 */
	private final PreviewCallback previewCallback;
	/**
	 * Autofocus callbacks arrive here, and are dispatched to the Handler which
	 * requested them. 自动聚焦回调，分发给handler
	 */
	private final AutoFocusHandler autoFocusCallback;

	private CameraManager(Context context) {
		this.context = context;
		this.configManager = new ConfigManager(context);
		
		// Above CUPCAKE (API 3) the callback is registered as one-shot, so each preview frame
		// needs its own request.
		useOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE;
		previewCallback = new PreviewCallback(configManager, useOneShotPreview);
		autoFocusCallback = new AutoFocusHandler();
	}

	public static CameraManager getInstance() {
		return instance;
	}

	/**
	 * 初始化 instance
	 */
	public static void init(Context context) {
		// Only the first call creates the instance and keeps its context; getInstance returns null
		// before any call.
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	Context getContext() {
		return context;
	}

	/**
	 * Switches the flash on or off as a torch while the camera is open.
	 */
	void setTorch(boolean on) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	/**
	 * 构建裁剪后的图像数据源
	 */
	public CroppedYuvSource buildLuminanceSource(byte[] data, int width,
			int height) {
		// The crop comes from getFramingRectInPreview, so the camera must be open the first time
		// it is computed. Only the two YCbCr semi-planar formats and a "yuv420p" format string are
		// accepted; anything else throws.
		Rect rect = getFramingRectInPreview();
		int previewFormat = configManager.getPreviewFormat();
		String previewFormatString = configManager.getPreviewFormatString();
		CroppedYuvSource source = null;
		switch (previewFormat) {
			case PixelFormat.YCbCr_422_SP:
			case PixelFormat.YCbCr_420_SP:
				source = new CroppedYuvSource(data, width, height,
						rect.left, rect.top, rect.width(), rect.height());
				break;
			default:
				if ("yuv420p".equals(previewFormatString)) {
					source = new CroppedYuvSource(data, width, height,
							rect.left, rect.top, rect.width(), rect.height());
				} else {
					throw new IllegalArgumentException("Unsupported picture format: " + 
							previewFormat + '/' + previewFormatString);
				}
		}
		
		return source;
	}

	/**
	 * A preview frame will be returned to the handler supplied.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		// Does nothing unless the camera is open and previewing.
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			if (useOneShotPreview) {
				camera.setOneShotPreviewCallback(previewCallback);
			} else {
				camera.setPreviewCallback(previewCallback);
			}
		}
	}

	/**
	 * Opens the CameraDevice.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() returns null on a device with no back-facing camera, reported here as
			// IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);

			// Settings read from the camera are captured on the first open only, while the desired
			// parameters are applied on every open.
			if (!initialized) {
				initialized = true;
				configManager.initFromCamera(camera);
			}
			configManager.setDesiredCameraParameters(camera);
			AmbientLightManager.start();
		}
	}

	/**
	 * 关闭camera
	 */
	public void closeDriver() {
		if (camera != null) {
			AmbientLightManager.stop();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 请求自动聚焦，结果发送给handler
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 * 开始画相机布局
	 */
	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.停止画相机布局
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			// Only the repeating callback needs clearing; a one-shot one is removed after it
			// fires.
			if (!useOneShotPreview) {
				camera.setPreviewCallback(null);
			}
			camera.stopPreview();
			// Disarms both callbacks so frames or focus results arriving after the stop reach no
			// handler.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Calculates the framing rect, centered on the screen. 宽在240到480之间，高在240到360之间
	 * 
	 * @return The rectangle in screen coordinates, or null if the camera is not open.
	 */
	public Rect getFramingRect() {
		Point screenResolution = configManager.getScreenResolution();
		// Computed once while the camera is open: three quarters of the screen, clamped to 240-480
		// wide and 240-360 high, centred. Example: a 1280x720 screen gives 960 clamped to 480 and
		// 540 clamped to 360, so the rect is (400, 180, 880, 540).
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			 
			int width = screenResolution.x * 3 / 4;
			if (width < 240) {
				width = 240;
			} else if (width > 480) {
				width = 480;
			}
			int height = screenResolution.y * 3 / 4;
			if (height < 240) {
				height = 240;
			} else if (height > 360) {
				height = 360;
			}
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width,
					topOffset + height);
			Log.d(TAG, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/**
	 * Like {@link #getFramingRect} but coordinates are in terms of the preview
	 * frame, not UI.
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = new Rect(getFramingRect());
			Point cameraResolution = configManager.getCameraResolution();
			Point screenResolution = configManager.getScreenResolution();
			// Multiplies before dividing so integer division loses less. Example: the rect (400,
			// 180, 880, 540) on a 1280x720 screen with a 1920x1080 camera resolution becomes (600,
			// 270, 1320, 810).
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

}
