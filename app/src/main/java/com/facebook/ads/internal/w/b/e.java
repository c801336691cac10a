package com.facebook.ads.internal.w.b;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

public class e {

    private final a b;
    private final Handler a;
    private boolean e_3;
    private boolean d = false;
    private int c;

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
        c = seconds;
        this.b = listener;
        this.a = handler;
    }

    /**
     * Each tick reports the remaining count. The finish callback fires only once, guarded by e_3,
     * and clearing d stops the posted runnable from posting again.
     */
    static void access$3800(e countdown) {
        countdown.c--;
        countdown.b.a(countdown.c);
        if (countdown.c == 0 && !countdown.e_3) {
            countdown.e_3 = true;
            countdown.b.a();
            countdown.d = false;
        }
    }

    /**
     * Starting from 3 reports 3 at once, then 2, 1 and 0 one second apart, then finish. Returns
     * false without posting when already running or at zero. At zero the finish is still reported
     * once.
     */
    public boolean a() {
        if (d() && !e_3) {
            e_3 = true;
            b.a();
        }
        if (d() || c()) {
            return false;
        }
        d = true;
        b.a(c);
        a.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (e.this.c()) {
                    e.access$3800(e.this);
                    e.this.a.postDelayed(this, 1000);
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
        d = false;
        a.removeCallbacksAndMessages(null);
        return true;
    }

    public boolean c() {
        return d;
    }

    public boolean d() {
        return c <= 0;
    }

    public int e() {
        return c;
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
