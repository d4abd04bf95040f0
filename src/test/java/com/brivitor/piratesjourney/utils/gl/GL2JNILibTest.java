/*
 * Checks that GL2JNILib.enableAccelerometer registers exactly one listener with the sensor
 * manager, so that each reading reaches the engine. Disabling must remove that listener, after
 * which readings stop.
 */
package com.brivitor.piratesjourney.utils.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GL2JNILibTest {

    @Test
    public void accelerometerReachesTheEngineScaledWhileEnabled() {
        // The device's accelerometer, there before startGame looks it up.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        sensors.addSensor(sensor);
        GameTestSupport.launch();

        GL2JNILib.enableAccelerometer(true, 30);
        assertEquals(1, sensors.getListeners().size());
        // Each axis is divided by -9.81: 9.81 becomes -1.000, -19.62 becomes 2.000 and 4.905
        // becomes -0.500, and this arrives as the engine's latest call.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {9.81f, -19.62f, 4.905f}).build());
        List<String> calls = GameTestSupport.engineCalls();
        assertEquals("accelerometerEvent(-1.000, 2.000, -0.500)", calls.get(calls.size() - 1));

        GL2JNILib.enableAccelerometer(false, 30);
        assertTrue(sensors.getListeners().isEmpty());
        // The count taken before the event must not grow, so nothing reaches the engine once the
        // listener is gone.
        int before = GameTestSupport.engineCalls().size();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {1, 2, 3}).build());
        assertEquals(before, GameTestSupport.engineCalls().size());
    }
}
