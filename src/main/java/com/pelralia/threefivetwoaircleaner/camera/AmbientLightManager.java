package com.pelralia.threefivetwoaircleaner.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * While the camera is open, switches its flash on as a torch when the room is dark (at most 45
 * lux) and off again when it is bright (at least 450 lux). Devices without a light sensor keep
 * the flash off.
 */
final class AmbientLightManager {

	private static final SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float lux = event.values[0];
			CameraManager manager = CameraManager.getInstance();
			if (manager != null) {
				if (lux <= 45.0f) {
					manager.setTorch(true);
				} else if (lux >= 450.0f) {
					manager.setTorch(false);
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private AmbientLightManager() {
	}

	static void start() {
		SensorManager sensors = sensorManager();
		Sensor light = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (light != null) {
			sensors.registerListener(listener, light, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	static void stop() {
		SensorManager sensors = sensorManager();
		if (sensors != null) {
			sensors.unregisterListener(listener);
		}
	}

	private static SensorManager sensorManager() {
		CameraManager manager = CameraManager.getInstance();
		return manager == null ? null
				: (SensorManager) manager.getContext().getSystemService(Context.SENSOR_SERVICE);
	}
}
