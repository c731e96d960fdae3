/*
 * Moves a position forward along a route by inertia on a background thread that starts in the
 * constructor. The thread walks route vertices from a PointSource and fills a queue with points
 * spaced by the source's interval. It hands one queued point per second to a PointCallback. The
 * first delivery drops points for the whole seconds already elapsed since the source time, up to
 * five. The loop ends when destroy clears the running flag or the source returns null for the next
 * vertex.
 */
package com.didi.hawiinav.core;

import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.LocationPoint;

import java.util.ArrayList;

public class InertialThread extends Thread
{
    /**
     * A null from getPoint marks the end of the route and stops the thread; getInterval is both
     * the spacing between generated points and the speed written on them.
     */
    public interface PointSource
    {
        long getTime();

        GeoPoint getCurrentPoint();

        int getPointCount();

        GeoPoint getPoint(int index);

        int getInterval();
    }

    public interface PointCallback
    {
        void onPoint(LocationPoint point);
    }

    private PointSource source;
    private PointCallback callback;
    private ArrayList<LocationPoint> pendingPoints = new ArrayList<LocationPoint>();
    private boolean running;

    public InertialThread(PointSource source,
            PointCallback callback)
    {
        super("inertial");
        this.source = source;
        this.callback = callback;
        // The thread starts here, so the source and callback must be usable before the constructor
        // returns.
        running = true;
        start();
    }

    public void destroy()
    {
        // Only clears the flag; the loop sees it after its current one-second sleep and refill.
        running = false;
    }

    @Override
    public void run()
    {
        // The vertex at the source's point count is the starting point; if it is null there is
        // nothing to follow and the thread ends without any callback.
        int index = source.getPointCount();
        GeoPoint lastPoint = source.getPoint(index);
        if (lastPoint == null)
        {
            return;
        }
        GeoPoint point = source.getCurrentPoint();
        if (point != null)
        {
            lastPoint = point;
        }

        int interval = source.getInterval();
        if (interval <= 0)
        {
            return;
        }

        // Counts whole seconds since the source time, e.g. 3.4 s ago gives 3, so the first
        // delivery drops 2 points; the cap of 5 drops at most 4.
        int skipCount = (int) ((System.currentTimeMillis() - source.getTime()) / 1000);
        skipCount = Math.min(skipCount, 5); // 最多补5个点

        while (running)
        {
            try
            {
                sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                currentThread().interrupt();
            }
            // Refills the queue to at least five points, one route vertex at a time; a null vertex
            // ends the run, and the points still queued are never delivered.
            while (pendingPoints.size() < 5)
            {
                index++;
                point = source.getPoint(index);
                if (point == null)
                {
                    running = false;
                    break;
                }
                addInterpolatedPoints(lastPoint, point, interval);
                if (point != null)
                {
                    lastPoint = point;
                }
            }
            if (running && callback != null)
            {
                // 首次补点时跳过已经过去的时间对应的点
                if (skipCount > 1)
                {
                    // Counting skipCount down to 1 makes this skip happen only on the first
                    // delivery.
                    for (; skipCount > 1; skipCount--)
                    {
                        pendingPoints.remove(0);
                    }
                }

                callback.onPoint(pendingPoints.remove(0));
            }
        }
    }

    private void addInterpolatedPoints(GeoPoint lastPoint,
            GeoPoint point, int interval)
    {
        if (lastPoint == null || point == null
                || lastPoint.equals(point)) {
            return;
        }

        float[] rc = new float[10];
        GeoUtils.distanceAndBearing(lastPoint.getLatitudeE6() / 1000000.0, lastPoint.getLongitudeE6() / 1000000.0, point.getLatitudeE6() / 1000000.0, point.getLongitudeE6() / 1000000.0, rc);
        float distance = rc[0];

        float bearing = rc[1];
        // The bearing is normalised into 0..360 and shared by every point of this segment.
        while (bearing < 0)
        {
            bearing += 360;
        }

        // Splits the segment into distance/interval steps. For example, 23 over an interval of 5
        // gives count 4: three evenly spaced intermediate points plus the end vertex. Shorter
        // segments add only the end vertex, and coordinates are interpolated linearly in E6
        // degrees.
        int count = (int) (distance / interval);
        if (count > 0)
        {
            double deltaLat = point.getLatitudeE6() - lastPoint.getLatitudeE6();
            double deltaLng = point.getLongitudeE6() - lastPoint.getLongitudeE6();
            double latItv = deltaLat / count;
            double lngItv = deltaLng / count;
            for (int i = 0; i < count - 1; i++)
            {
                double lat = lastPoint.getLatitudeE6() + ((i + 1) * latItv);
                double lng = lastPoint.getLongitudeE6() + ((i + 1) * lngItv);
                LocationPoint p = new LocationPoint();
                p.source = 2;
                p.speed = interval;
                p.bearing = bearing;
                p.latitude = lat / 1000000.0;
                p.longitude = lng / 1000000.0;
                pendingPoints.add(p);
            }
        }

        LocationPoint p = new LocationPoint();
        p.source = 2;
        p.speed = interval;
        p.bearing = bearing;
        p.latitude = point.getLatitudeE6() / 1000000.0;
        p.longitude = point.getLongitudeE6() / 1000000.0;
        pendingPoints.add(p);
    }
}
