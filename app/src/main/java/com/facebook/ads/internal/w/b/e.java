package com.facebook.ads.internal.w.b;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

public class e {

    private final a listener;
    private final Handler handler;
    private boolean finished;
    private boolean running = false;
    private int remaining;

    /**
     * Calls {@link #e(int, a, Handler)} with a new handler
     *
     * @param seconds  The initial time in seconds that will count down
     * @param listener Countdown listener
     */
    public e(int seconds, a listener) {
        this(seconds, listener, new Handler());
    }

    @VisibleForTesting
    e(int seconds, a listener, Handler handler) {
        remaining = seconds;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Each tick reports the remaining count. The finish callback fires only once, guarded by finished,
     * and clearing running stops the posted runnable from posting again.
     */
    static void tick(e countdown) {
        countdown.remaining--;
        countdown.listener.a(countdown.remaining);
        if (countdown.remaining == 0 && !countdown.finished) {
            countdown.finished = true;
            countdown.listener.a();
            countdown.running = false;
        }
    }

    /**
     * Starting from 3 reports 3 at once, then 2, 1 and 0 one second apart, then finish. Returns
     * false without posting when already running or at zero. At zero the finish is still reported
     * once.
     */
    public boolean a() {
        if (d() && !finished) {
            finished = true;
            listener.a();
        }
        if (d() || c()) {
            return false;
        }
        running = true;
        listener.a(remaining);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (e.this.c()) {
                    e.tick(e.this);
                    e.this.handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
        return true;
    }

    /**
     * Pauses by clearing the flag and dropping the pending callback, so a quick resume does not
     * leave it running beside the new one.
     */
    public boolean b() {
        if (!c()) {
            return false;
        }
        running = false;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean c() {
        return running;
    }

    public boolean d() {
        return remaining <= 0;
    }

    public int e() {
        return remaining;
    }

    /**
     * Receive countdown timer updates
     */
    public interface a {

        /**
         * Called with the time remaining when started and once per second after
         *
         * @param remaining The time left in seconds
         */
        void a(int remaining);

        /**
         * Called when the countdown finishes
         */
        void a();
    }
}
