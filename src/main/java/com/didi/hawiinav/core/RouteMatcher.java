/*
 * Moves the matched position along a route by inertia. update takes each match result: a valid
 * result on a type-7 traffic segment arms inertial mode with a distance budget, and later results
 * spend that budget as the match index advances over the route's points. start launches an
 * InertialThread fed by route points past the last match, and each synthetic point is matched
 * through a MatchProvider and spends the same budget. When the budget runs out, reset and stop end
 * inertial mode.
 */
package com.didi.hawiinav.core;

import com.didi.hawiinav.route.model.Route;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.LocationPoint;

import java.util.ArrayList;

public class RouteMatcher
{
    public interface MatchProvider
    {
        MatchResult match(LocationPoint p);
    }

    private InertialThread inertialThread;
    private Route route;
    /**
     * The distance left before inertial mode ends; it is set to the type-7 segment's offset plus
     * length and reduced as route points are passed.
     */
    private float remainingDistance;
    private int matchIndex;
    private float avgSpeed;
    /**
     * speed is a snapshot of the previous avgSpeed, and the two together choose the inertial point
     * spacing in getInterval.
     */
    private float speed;
    private boolean enabled; // 是否用惯性移动
    private GeoPoint lastPoint;
    private boolean started;

    /**
     * Clears the inertial state but leaves any running thread alone.
     */
    public void setRoute(Route route)
    {
        reset();
        this.route = route;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isStarted()
    {
        return started;
    }

    public void update(MatchResult result, SegmentInfo traffic)
    {
        // Each call to update ends an inertial run begun by start.
        if (isStarted())
        {
            started = false;
            if (inertialThread != null)
            {
                inertialThread.destroy();
                inertialThread = null;
            }
        }
        if (enabled)
        {
            speed = avgSpeed;
            // Below 0.5 the average is replaced by the new speed; otherwise it is averaged with
            // new speeds above 0.5, e.g. 10 and 14 give 12.
            if (speed < 0.5f)
            {
                avgSpeed = result.speed;
            } else
            {
                if (result.speed > 0.5f && !started)
                {
                    avgSpeed = (avgSpeed + result.speed) / 2;
                }
            }
        }
        // A valid result on a type-7 segment re-arms inertial mode from the current point; on any
        // other segment the budget is spent, and only once armed.
        if (traffic != null && traffic.type == 7)
        {
            if (result != null && result.valid)
            {
                remainingDistance = traffic.offset + traffic.length;
                matchIndex = result.index;
                lastPoint = result.point;
                enabled = true;
            }
        } else
        {
            if (enabled)
            {
                advanceAlongRoute(result);
            }
        }
    }

    public void start(final MatchResult result, final MatchProvider provider)
    {
        if (result == null)
        {
            return;
        }
        started = true;
        InertialThread.PointSource source = new InertialThread.PointSource()
        {
            @Override
            public long getTime()
            {
                return result.time;
            }

            @Override
            public GeoPoint getCurrentPoint()
            {
                return result.point;
            }

            @Override
            public int getPointCount()
            {
                // A negative match index starts the thread from the first route point.
                return result.index < 0 ? 0 : result.index;
            }

            @Override
            public GeoPoint getPoint(int index)
            {
                // Scans forward from index to the first non-null point; it returns null once
                // inertial mode is off, the budget is spent or the route is cleared, which ends
                // the thread.
                GeoPoint point = null;
                if (enabled && remainingDistance > 0 && route != null)
                {
                    ArrayList<GeoPoint> points = route.points;
                    while (point == null && points != null && points.size()
                            > 0
                            && index >= 0 && index < points.size())
                    {
                        point = points.get(index);
                        index++;
                    }
                }
                return point;
            }

            @Override
            public int getInterval()
            {
                // Picks the spacing: a speed of 12.4 gives 12, and at a speed of 5 or less
                // avgSpeed is used with a floor of 5, e.g. avgSpeed 8.7 gives 8 and 2 gives 5.
                return speed <= 5 ? Math.max(
                        5, (int) avgSpeed) : (int) speed;
            }
        };
        InertialThread.PointCallback callback = new InertialThread.PointCallback()
        {
            @Override
            public void onPoint(LocationPoint p)
            {
                if (provider != null)
                {
                    // Each synthetic point is stamped with the current time, matched, and charged
                    // against the budget like a result passed to update.
                    p.timestamp = System.currentTimeMillis();
                    MatchResult result = provider.match(p);
                    if (enabled)
                    {
                        advanceAlongRoute(result);
                    }
                }
            }
        };
        inertialThread = new InertialThread(source, callback);
    }

    /**
     * Clearing route makes getPoint return null and advanceAlongRoute do nothing; the budget and
     * enabled flag are kept until reset.
     */
    public void stop()
    {
        route = null;
        started = false;
        if (inertialThread != null)
        {
            inertialThread.destroy();
            inertialThread = null;
        }
    }

    private void reset()
    {
        remainingDistance = 0;
        avgSpeed = 0;
        enabled = false;
    }

    private void advanceAlongRoute(MatchResult result)
    {
        // Results behind matchIndex are ignored. Otherwise each passed route point is charged,
        // then the last leg to the result point: a budget of 100 with legs of 40 and 50 and then
        // 20 ends at -10, so reset and stop end inertial mode.
        if (result != null && result.index >= matchIndex && route
                != null)
        {
            ArrayList<GeoPoint> points = route.points;
            while (matchIndex < result.index)
            {
                matchIndex++;
                if (points != null && matchIndex >= 0
                        && matchIndex < points.size())
                {
                    GeoPoint point = points.get(matchIndex);
                    if (lastPoint != null)
                    {
                        remainingDistance -= GeoUtils.distanceBetween(
                                lastPoint, point);
                    }
                    if (remainingDistance > 0)
                    {
                        lastPoint = point;
                    } else
                    {
                        reset();
                        stop();
                        return;
                    }
                } else
                {
                    // An index past the route ends the walk, and the remainder is charged straight
                    // from lastPoint to the result point.
                    break;
                }
            }
            if (lastPoint != null)
            {
                remainingDistance -= GeoUtils.distanceBetween(lastPoint,
                        result.point);
            }
            if (remainingDistance > 0)
            {
                lastPoint = result.point;
            } else
            {
                reset();
                stop();
            }
        }
    }
}
