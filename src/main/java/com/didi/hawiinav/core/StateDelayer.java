/*
 * Holds back a switch to state 1 until the provider also reports 1. checkTask runs on the main
 * looper and polls the provider every second, starting 40 s later when leaving state 2, and
 * records lastStableTime once the provider agrees. Any other state takes effect at once and
 * cancels pending checks, as stop does.
 */
package com.didi.hawiinav.core;

import android.os.Handler;
import android.os.Looper;

public class StateDelayer
{
    public interface StateProvider
    {
        int getState();
    }

    private int state = 0;
    private long lastStableTime = 0;
    // 切换至稳定态的延迟
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every second until the provider reports 1; with a null provider the polling
     * simply ends.
     */
    private Runnable checkTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (null != provider)
            {
                if (provider.getState() != 1)
                {
                    handler.postDelayed(checkTask, 1000);
                } else
                {
                    lastStableTime = System.currentTimeMillis();
                }
            }
        }
    };
    private StateProvider provider;

    public StateDelayer(StateProvider provider)
    {
        this.provider = provider;
    }

    public void setState(int newState)
    {
        long time = System.currentTimeMillis();
        // A switch to state 1 within 1,000,000 ms of the last recorded stable time is ignored, and
        // state is not updated either.
        if(newState == 1 && (time - lastStableTime) < 1000000L)
        {
            return;
        }
        // Only a change into 1 schedules a check; setting 1 again does nothing beyond the state
        // write.
        if (newState == 1)
        {
            if (state != newState)
            {
                // 状态 2 转稳定态延迟 40 秒
                if (state == 2)
                {
                    long delayTime = 40 * 1000;
                    handler.postDelayed(checkTask, delayTime);
                } else
                {
                    // 一般模式判断状态方式
                    if (provider.getState() != 1)
                    {
                        handler.postDelayed(checkTask, 1000);
                    } else
                    {
                        lastStableTime = System.currentTimeMillis();
                    }
                }
            }
        } else
        {
            // 非稳定态切换立刻生效
            handler.removeCallbacks(checkTask);
        }
        // The state is written at once, even while the stability check is still pending.
        state = newState;
    }

    public void stop()
    {
        handler.removeCallbacks(checkTask);
    }
}
