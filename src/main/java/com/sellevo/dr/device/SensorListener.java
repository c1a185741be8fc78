/*
 * Takes a single reading from the sensor it is registered for. It stores the first three values of
 * that reading in AppConfig.xyAxis and then unregisters itself from the SensorManager it was
 * given.
 */
package com.sellevo.dr.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.sellevo.dr.config.AppConfig;

final class SensorListener implements SensorEventListener {
    private SensorManager sensorManager;

    SensorListener(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event != null) {
            // The values are joined with no separator, so 0.1, 9.8 and 0.2 become 0.19.80.2. A
            // sensor reporting fewer than three values makes the indexing throw.
            AppConfig.xyAxis = event.values[0] + "" + event.values[1] + "" + event.values[2];
            // Unregistering after the first non-null event keeps exactly one sample and stops
            // further callbacks to this listener.
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // No-op
    }
}
