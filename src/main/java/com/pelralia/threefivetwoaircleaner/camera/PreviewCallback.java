package com.pelralia.threefivetwoaircleaner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands preview frames to the handler that asked for them, as message(what, width, height, data).
 * In one-shot use the handler gets a single frame and must ask again.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private final ConfigManager configManager;
	private final boolean useOneShotPreview;
	private Handler previewHandler;
	private int previewMessage;

	PreviewCallback(ConfigManager configManager, boolean useOneShotPreview) {
		this.configManager = configManager;
		this.useOneShotPreview = useOneShotPreview;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			Point size = configManager.getCameraResolution();
			previewHandler.obtainMessage(previewMessage, size.x, size.y, data).sendToTarget();
			if (useOneShotPreview) {
				previewHandler = null;
			}
		}
	}
}
