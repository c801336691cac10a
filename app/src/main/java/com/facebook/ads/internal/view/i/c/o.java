package com.facebook.ads.internal.view.i.c;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.internal.view.i.a_2;
import com.facebook.ads.internal.view.i.b.p;
import com.facebook.ads.internal.w.b.x;

import java.util.concurrent.atomic.AtomicInteger;

public class o extends RelativeLayout implements com.facebook.ads.internal.view.i.a.b {

    /**
     * Default bar height: x.b times 6, truncated to int.
     */
    private static final int a = (int) (x.b * 6f);

    @Nullable
    private a_2 e;

    private com.facebook.ads.internal.o.f f = new p() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.o event) {
            // Progress is recomputed only while a player is attached; b() clears e.
            if (o.this.e != null) {
                o.access$3900(o.this, o.this.e.getDuration(), o.this.e.getCurrentPositionInMillis());
            }
        }
    };
    private com.facebook.ads.internal.o.f g = new com.facebook.ads.internal.view.i.b.j() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.i event) {
            o.this.b();
        }
    };
    private com.facebook.ads.internal.o.f h = new com.facebook.ads.internal.view.i.b.l() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.k event) {
            if (o.this.e != null) {
                o.access$3900(o.this, o.this.e.getDuration(), o.this.e.getCurrentPositionInMillis());
            }
        }
    };

    private com.facebook.ads.internal.o.f i = new com.facebook.ads.internal.view.i.b.d() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.c event) {
            if (o.this.e != null) {
                o.access$4100(o.this);
            }
        }
    };

    private ProgressBar d;
    private ObjectAnimator b;
    /**
     * Last position that started an animation. Starting at -1 lets a first update at position 0
     * animate.
     */
    private AtomicInteger c = new AtomicInteger(-1);

    public o(Context context) {
        this(context, a, 0xff4080ff);
    }

    public o(Context context, int height, int progressColor) {
        super(context);

        d = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                height);
        d.setLayoutParams(lp);
        setProgressBarColor(progressColor);
        // Progress is scaled to 10000 steps over the whole duration
        d.setMax(10000);
        addView(d);
    }

    static void access$3900(o layout, int durationInMillis, int positionInMillis) {
        // Any running animation is cancelled first, so only one animator drives the bar's progress
        // at a time.
        layout.b();
        // Animates only when the position moved past the last one and is before the end. Example:
        // duration 10000 ms, position 2000 gives 2000 to 2250 over 250 ms. Duration 2100 with the
        // same position caps the end at 10000 over 100 ms.
        if (layout.c.get() < positionInMillis && durationInMillis > positionInMillis) {
            int startProgress = (int) (10000L * positionInMillis / durationInMillis);
            int endProgress = (int) (10000L * Math.min(positionInMillis + 250, durationInMillis) / durationInMillis);
            layout.b = ObjectAnimator.ofInt(layout.d, "progress", startProgress, endProgress);
            layout.b.setDuration(Math.min(250, durationInMillis - positionInMillis));
            layout.b.setInterpolator(new LinearInterpolator());
            layout.b.start();
            layout.c.set(positionInMillis);
        }
    }

    private void b() {
        if (b != null) {
            b.cancel();
            b.setTarget(null);
            b = null;
            d.clearAnimation();
        }
    }

    /**
     * Snaps the bar to 0 with a zero-length animation and resets the last position to 0, so later
     * positions above 0 animate again.
     */
    static void access$4100(o layout) {
        layout.b();
        layout.b = ObjectAnimator.ofInt(layout.d, "progress", 0, 0);
        layout.b.setDuration(0);
        layout.b.setInterpolator(new LinearInterpolator());
        layout.b.start();
        layout.c.set(0);
    }

    /**
     * Stops any animation and drops the bar and player references.
     */
    public void a() {
        b();
        d = null;
        e = null;
    }

    @Override
    public void a(a_2 player) {
        this.e = player;
        // The same four subscribers are removed in b(player), so both lists must change together.
        player.getEventBus().a(g, h, f, i);
    }

    @Override
    public void b(a_2 player) {
        player.getEventBus().b(f, h, g, i);
        this.e = null;
    }

    public void setProgressBarColor(int color) {
        Drawable transparent = new ColorDrawable(0);
        Drawable progressInitializer = new ColorDrawable(0);
        // The progress layer's width follows the drawable level that ProgressBar sets. A height
        // scale of -1 leaves the height unscaled, and Gravity.START grows the bar from the start
        // edge.
        Drawable progress = new ScaleDrawable(new ColorDrawable(color), Gravity.START, 1, -1);
        final Drawable[] layers = {transparent, progressInitializer, progress};
        final LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids tell ProgressBar which layer is the background, secondary progress and
        // progress. The first two are transparent.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        d.setProgressDrawable(layerDrawable);
    }
}
