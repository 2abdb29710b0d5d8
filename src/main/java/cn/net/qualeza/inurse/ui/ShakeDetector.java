/*
 * Reports a shake when the magnitude of the accelerometer vector goes above SHAKE_THRESHOLD, then
 * ignores readings until reset clears the shaken flag. A callback has to be set before the first
 * strong reading, because onSensorChanged calls it with no null check.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：监听加速度传感器，晃动超过阈值时回调一次
 * Listening starts in the constructor. After a shake the callback is not called again until
 * reset(); stop() unregisters until the next reset().
 */
public class ShakeDetector implements SensorEventListener {
	/** 阈值：加速度大小超过重力的1.5倍视为晃动 */
	private static final float SHAKE_THRESHOLD = SensorManager.GRAVITY_EARTH * 1.5f;

	private final SensorManager sensorManager;
	private ShakeCompleteCallback shakeCallback;
	private boolean shaken = false;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		register();
	}

	private void register() {
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void setShakeCallback(ShakeCompleteCallback callback) {
		shakeCallback = callback;
	}

	public void stop() {
		// Leaves shaken unchanged; only reset clears it and registers again.
		sensorManager.unregisterListener(this);
	}

	public void reset() {
		shaken = false;
		register();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The magnitude includes gravity, so a device at rest reads about 9.81 and stays below the
		// threshold of about 14.7. Once shaken is set, later readings cannot call the callback
		// again.
		if (!shaken && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
			shaken = true;
			shakeCallback.onShakeComplete();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
