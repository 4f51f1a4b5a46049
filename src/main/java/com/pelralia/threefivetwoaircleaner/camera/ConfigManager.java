package com.pelralia.threefivetwoaircleaner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads the screen size and the camera's preview format once, picks the supported preview size
 * nearest to the screen, and applies it to the camera.
 */
final class ConfigManager {

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;
	private int previewFormat;
	private String previewFormatString;

	ConfigManager(Context context) {
		this.context = context;
	}

	void initFromCamera(Camera camera) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenResolution = new Point();
		display.getSize(screenResolution);
		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		previewFormatString = parameters.get("preview-format");
		// The preview is landscape, so a portrait screen is compared with its sides swapped.
		int wantX = Math.max(screenResolution.x, screenResolution.y);
		int wantY = Math.min(screenResolution.x, screenResolution.y);
		Camera.Size best = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (Math.abs(size.width - wantX) + Math.abs(size.height - wantY)
						< Math.abs(best.width - wantX) + Math.abs(best.height - wantY)) {
					best = size;
				}
			}
		}
		cameraResolution = new Point(best.width, best.height);
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
	}

	Point getScreenResolution() {
		return screenResolution;
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	int getPreviewFormat() {
		return previewFormat;
	}

	String getPreviewFormatString() {
		return previewFormatString;
	}
}
