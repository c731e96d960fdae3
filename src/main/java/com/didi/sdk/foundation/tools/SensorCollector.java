/*
 * One shared listener that start registers with the default accelerometer, rotation-vector and
 * pressure sensors, and that stop unregisters from all of them. Each event overwrites the latest
 * values. The getters read those values under the same lock the writer holds; pressure, a single
 * float, is volatile instead.
 */
package com.didi.sdk.foundation.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.sdk.business.api.ContextProviderService;

/**
 * The phone's motion sensors while collecting: the latest acceleration, orientation (yaw, pitch,
 * roll in degrees) and air pressure; 0 for a sensor the phone lacks or that has not reported.
 */
public final class SensorCollector implements SensorEventListener {

    private static final SensorCollector INSTANCE = new SensorCollector();

    private final float[] accel = new float[3];
    private final float[] orientation = new float[3];
    /**
     * Scratch 3×3 rotation matrix, nine entries, refilled from each rotation-vector event.
     */
    private final float[] rotation = new float[9];
    private volatile float airPressure;

    private SensorCollector() {
    }

    public static SensorCollector getInstance() {
        return INSTANCE;
    }

    private static SensorManager manager() {
        return (SensorManager) ContextProviderService.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        SensorManager manager = manager();
        // A missing sensor is skipped without error, and the others still register.
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_PRESSURE}) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null) {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        // Unregistering by listener alone drops all three registrations at once; the last values
        // stay readable after stop.
        manager().unregisterListener(this);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, accel, 0, 3);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                // The rotation vector becomes a rotation matrix, and getOrientation fills azimuth,
                // pitch and roll in radians. The getters turn these into degrees, so 1.5708 reads
                // as about 90.
                SensorManager.getRotationMatrixFromVector(rotation, event.values);
                SensorManager.getOrientation(rotation, orientation);
                break;
            case Sensor.TYPE_PRESSURE:
                airPressure = event.values[0];
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public synchronized float getAccelX() {
        return accel[0];
    }

    public synchronized float getAccelY() {
        return accel[1];
    }

    public synchronized float getAccelZ() {
        return accel[2];
    }

    public synchronized float getYaw() {
        return (float) Math.toDegrees(orientation[0]);
    }

    public synchronized float getPitch() {
        return (float) Math.toDegrees(orientation[1]);
    }

    public synchronized float getRoll() {
        return (float) Math.toDegrees(orientation[2]);
    }

    /**
     * No lock here: airPressure is one volatile float, so a read always sees a whole value.
     */
    public float getAirPressure() {
        return airPressure;
    }
}
