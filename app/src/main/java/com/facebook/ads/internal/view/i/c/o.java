/*
 * A thin horizontal progress bar that follows a video player's playback through four subscribers
 * on the player's event bus. Position and play events animate the bar from the current position
 * toward a point 250 ms later. Pause events cancel the running animation, and restart events snap
 * the bar back to zero. The lastPosition field keeps the bar moving only forward between resets.
 * Attach with a(player), detach with b(player), and release the view with a().
 */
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

    private static final int DEFAULT_HEIGHT = (int) (x.b * 6f);

    @Nullable
    private a_2 player;

    /**
     * Each subscriber reads the player field at event time, so events that arrive after b(player)
     * has cleared it do nothing.
     */
    private com.facebook.ads.internal.o.f positionSubscriber = new p() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.o event) {
            // Progress is recomputed only while a player is attached; b(player) clears it.
            if (o.this.player != null) {
                o.updateProgress(o.this, o.this.player.getDuration(), o.this.player.getCurrentPositionInMillis());
            }
        }
    };
    private com.facebook.ads.internal.o.f pauseSubscriber = new com.facebook.ads.internal.view.i.b.j() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.i event) {
            o.this.stopAnimation();
        }
    };
    private com.facebook.ads.internal.o.f playSubscriber = new com.facebook.ads.internal.view.i.b.l() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.k event) {
            if (o.this.player != null) {
                o.updateProgress(o.this, o.this.player.getDuration(), o.this.player.getCurrentPositionInMillis());
            }
        }
    };

    private com.facebook.ads.internal.o.f restartSubscriber = new com.facebook.ads.internal.view.i.b.d() {
        @Override
        public void a(com.facebook.ads.internal.view.i.b.c event) {
            if (o.this.player != null) {
                o.resetProgress(o.this);
            }
        }
    };

    private ProgressBar progressBar;
    private ObjectAnimator animator;
    /**
     * Starts at -1 so the first update still passes the forward-only check, for example -1 < 0
     * when playback begins at position 0.
     */
    private AtomicInteger lastPosition = new AtomicInteger(-1);

    public o(Context context) {
        this(context, DEFAULT_HEIGHT, 0xff4080ff);
    }

    /**
     * The bar fills the width and takes the given height in pixels. The one-argument constructor
     * passes DEFAULT_HEIGHT and an opaque blue.
     */
    public o(Context context, int height, int progressColor) {
        super(context);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                height);
        progressBar.setLayoutParams(lp);
        setProgressBarColor(progressColor);
        // Progress is scaled to 10000 steps over the whole duration
        progressBar.setMax(10000);
        addView(progressBar);
    }

    static void updateProgress(o layout, int durationInMillis, int positionInMillis) {
        // The previous animation is cancelled even when the check below rejects this update, so a
        // stale or repeated position leaves the bar frozen where it stopped.
        layout.stopAnimation();
        if (layout.lastPosition.get() < positionInMillis && durationInMillis > positionInMillis) {
            // Long arithmetic keeps 10000 * position from overflowing an int, which would happen
            // past about 214 seconds. For example, duration 10000 and position 2500 give start
            // 2500, end min(2750, 10000) = 2750, and a 250 ms animation.
            int startProgress = (int) (10000L * positionInMillis / durationInMillis);
            int endProgress = (int) (10000L * Math.min(positionInMillis + 250, durationInMillis) / durationInMillis);
            layout.animator = ObjectAnimator.ofInt(layout.progressBar, "progress", startProgress, endProgress);
            // Near the end the step is clamped. Position 9900 of 10000 gives end progress 10000
            // and an animation of min(250, 100) = 100 ms.
            layout.animator.setDuration(Math.min(250, durationInMillis - positionInMillis));
            layout.animator.setInterpolator(new LinearInterpolator());
            layout.animator.start();
            layout.lastPosition.set(positionInMillis);
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Detaching the target drops the animator's reference to the bar before the animator
            // itself is discarded.
            animator.setTarget(null);
            animator = null;
            progressBar.clearAnimation();
        }
    }

    /**
     * A zero-length animation moves the bar straight to 0. Setting lastPosition to 0 means a later
     * event at position 0 is ignored until playback moves past it.
     */
    static void resetProgress(o layout) {
        layout.stopAnimation();
        layout.animator = ObjectAnimator.ofInt(layout.progressBar, "progress", 0, 0);
        layout.animator.setDuration(0);
        layout.animator.setInterpolator(new LinearInterpolator());
        layout.animator.start();
        layout.lastPosition.set(0);
    }

    /**
     * Clears the bar and the player but leaves the subscribers registered; removing them is
     * b(player)'s job.
     */
    public void a() {
        stopAnimation();
        progressBar = null;
        player = null;
    }

    @Override
    public void a(a_2 player) {
        this.player = player;
        player.getEventBus().a(pauseSubscriber, playSubscriber, positionSubscriber, restartSubscriber);
    }

    @Override
    public void b(a_2 player) {
        player.getEventBus().b(positionSubscriber, playSubscriber, pauseSubscriber, restartSubscriber);
        this.player = null;
    }

    public void setProgressBarColor(int color) {
        Drawable transparent = new ColorDrawable(0);
        Drawable progressInitializer = new ColorDrawable(0);
        // The ProgressBar sets the drawable level from progress, and with max 10000 the level
        // equals progress. The scale of 1 makes the width follow that level, and the -1 keeps the
        // full height.
        Drawable progress = new ScaleDrawable(new ColorDrawable(color), Gravity.START, 1, -1);
        final Drawable[] layers = {transparent, progressInitializer, progress};
        final LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids tell the ProgressBar which layer is the background, which is the secondary
        // progress and which is the progress. The first two are transparent, so only the filled
        // part shows.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        progressBar.setProgressDrawable(layerDrawable);
    }
}
