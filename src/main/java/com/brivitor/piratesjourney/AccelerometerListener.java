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
        final float sensor0 = event.values[0];
        final float sensor1 = event.values[1];
        final float sensor2 = event.values[2];
        GL2JNILib.accelerometerEvent(sensor0 * -ONE_OVER_GRAVITY, 
                sensor1 * -ONE_OVER_GRAVITY, 
                sensor2 * -ONE_OVER_GRAVITY);
    }
}
