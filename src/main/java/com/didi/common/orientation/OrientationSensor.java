/*
 * Shares one process-wide object that turns orientation-sensor readings into a smoothed heading
 * and passes it, with pitch and roll, to registered listeners. Callers get it through getInstance
 * and add listeners. The first addListener enables device-rotation tracking and registers for the
 * orientation sensor, and removing the last listener undoes both. Rotation events only store the
 * latest angle, which onSensorChanged reads to shift the heading when the screen is landscape.
 * release clears every listener and unregisters, and the object can be used again after another
 * getInstance call.
 */
package com.didi.common.orientation;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

public class OrientationSensor extends OrientationEventListener implements SensorEventListener {
    /**
     * Registered callbacks, kept free of duplicates; the size going from 0 to 1 or from 1 to 0
     * decides when the sensors start and stop.
     */
    private List<OrientationListener> listeners = new ArrayList<OrientationListener>();

    private static OrientationSensor instance;
    /**
     * Running average of azimuth in degrees, starting at 0; it is reset rather than averaged after
     * a jump of more than 30 degrees.
     */
    private float smoothedAzimuth;
    /**
     * Last known device rotation in degrees, taken from onOrientationChanged; it stays 0 until the
     * first valid event.
     */
    private int lastRotation;
    private Context context = null;

    private OrientationSensor(Context ctx) {
        super(ctx, SensorManager.SENSOR_DELAY_NORMAL);
        this.context = ctx;
    }

    /**
     * The first caller's context is kept for all later callers until release, so pass an
     * application context.
     */
    public static OrientationSensor getInstance(Context ctx) {
        if (instance == null) {
            instance = new OrientationSensor(ctx);
        } else if (instance.context == null) {
            instance.context = ctx;
        }

        return instance;
    }

    /**
     * After release the context is null until the next getInstance call supplies a new one.
     */
    public void release() {
        listeners.clear();

        try {
            disable();
            SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> orientation = mgr.getSensorList(Sensor.TYPE_ORIENTATION);
            // Unregisters only when the device reports an orientation sensor, matching the same
            // check in addListener.
            if (!orientation.isEmpty()) {
                mgr.unregisterListener(this);
            }
        } catch (Exception e) {
        }

        context = null;
    }

    public void addListener(OrientationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);

            // Only the first listener starts tracking, and later ones share that registration.
            // Registration reads the context, so after release, call getInstance before adding.
            if (listeners.size() == 1) {
                try {
                    enable();
                    SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> orientation = mgr.getSensorList(Sensor.TYPE_ORIENTATION);
                    if (!orientation.isEmpty()) {
                        mgr.registerListener(this, orientation.get(0),
                                SensorManager.SENSOR_DELAY_UI);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void removeListener(OrientationListener listener) {
        if (listeners.contains(listener)) {

            listeners.remove(listener);

            if (listeners.isEmpty()) {
                try {
                    disable();
                    SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> orientation = mgr.getSensorList(Sensor.TYPE_ORIENTATION);
                    if (!orientation.isEmpty()) {
                        mgr.unregisterListener(this);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float azimuth = event.values[0];
            float pitch = event.values[1];
            float roll = event.values[2];
            // A reading of exactly 0 is dropped without updating the average or notifying anyone.
            if (azimuth == 0) {
                return;
            }

            // a jump of more than 30 degrees restarts the smoothing
            if (Math.abs(smoothedAzimuth - azimuth) > 30) {
                smoothedAzimuth = azimuth;
                return;
            }

            // Example: an average of 100 and a reading of 110 give 105. A following reading of 140
            // differs by 35, so it resets the average to 140 and notifies nobody. Readings across
            // north, such as 359 then 1, also reset.
            smoothedAzimuth = (azimuth + smoothedAzimuth) / 2;
            float heading = smoothedAzimuth;

            boolean isLandscape = false;
            try {
                isLandscape = context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE ? true : false;
            } catch (Exception excp) {
                isLandscape = false;
            }
            // Example: a rotation of 90 in landscape with a heading of 100 gives (100 + 270) % 360
            // = 10. Rotations up to 45 or from 315 leave the heading as it is.
            int rotation = lastRotation;
            try {
                // in landscape, compensate the heading for the device rotation
                if (isLandscape) {
                    if (rotation > 45 && rotation <= 135) {
                        heading = (heading + 270) % 360;
                    } else if (rotation > 135 && rotation <= 225) {
                        heading = (heading + 180) % 360;
                    } else if (rotation > 225 && rotation < 315) {
                        heading = (heading + 90) % 360;
                    }
                }
                // Iterates over a copy, so a listener may add or remove listeners inside its
                // callback without disturbing this loop.
                List<OrientationListener> tempList = new ArrayList<>();
                tempList.addAll(listeners);
                for (OrientationListener listener : tempList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onHeadingChanged(heading, pitch, roll);
                }
            } catch (OutOfMemoryError e) {

            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Negative values mean the rotation is unknown, as when the device lies flat, so the
        // previous rotation is kept.
        if (orientation >= 0) {
            lastRotation = orientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
