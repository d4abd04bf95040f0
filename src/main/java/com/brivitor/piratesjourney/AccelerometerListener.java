/*
 * Forwards each accelerometer reading to native code through GL2JNILib, scaled from metres per
 * second squared into units of gravity with the sign flipped on all three axes; accuracy changes
 * are ignored.
 */
package com.brivitor.piratesjourney;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.brivitor.piratesjourney.utils.gl.GL2JNILib;

class AccelerometerListener implements SensorEventListener {
    
    private final GameActivity activity;

    AccelerometerListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 1 / 9.81
        final float ONE_OVER_GRAVITY = 0.101936795F;
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];
        // Example: a phone lying flat reports z near 9.81, which becomes about -1.0, and a zero
        // reading stays zero.
        GL2JNILib.accelerometerEvent(x * -ONE_OVER_GRAVITY, 
                y * -ONE_OVER_GRAVITY, 
                z * -ONE_OVER_GRAVITY);
    }
}
