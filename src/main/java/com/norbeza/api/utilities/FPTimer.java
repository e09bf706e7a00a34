package com.norbeza.api.utilities;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on a Handler: start() (re)arms it for the set duration, stop() cancels it, and
 * timerExpired() runs on the handler's thread when it fires. Without a handler it runs on the main
 * looper.
 */
public class FPTimer {
    private final Handler handler;
    private long duration;
    private boolean running;

    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            running = false;
            timerExpired();
        }
    };

    public FPTimer(long duration) {
        this(new Handler(Looper.getMainLooper()), duration);
    }

    public FPTimer(Handler handler, long duration) {
        this.handler = handler;
        this.duration = duration;
    }

    public void start() {
        handler.removeCallbacks(expiry);
        running = true;
        handler.postDelayed(expiry, duration);
    }

    public void stop() {
        handler.removeCallbacks(expiry);
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTimerDuration(int duration) {
        this.duration = duration;
    }

    protected void timerExpired() {
    }
}
