/*
 * Adds a looping progress stripe to MorphingButton. morphToProgress morphs to a flat bar and
 * starts an endless one-second animator whose frames only invalidate, and onDraw reads that
 * animator's fraction to place the stripe. Every morphTo and revertToIdle stops the animator
 * first, so the stripe never outlives a new morph.
 */
package com.tellanor.hakimshoes.android.Module.morphinglib.impl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.tellanor.hakimshoes.android.Module.morphinglib.MorphingButton;

/**
 * A MorphingButton that can turn into a bar with a segment of the progress colour sliding across
 * it, until it morphs again or is reverted.
 */
public class IndeterminateProgressButton extends MorphingButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private ValueAnimator progress;
    private int radius;

    public IndeterminateProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void morphTo(ButtonParams params) {
        revertToIdle();
        super.morphTo(params);
    }

    /**
     * colorDark equals color, so pressing shows no change, and with no text or icon the bar is
     * blank. The stripe's animator is delayed by the morph's duration and isRunning() stays false
     * until then, so the stripe appears once the bar has its final shape.
     */
    public void morphToProgress(int color, int cornerRadius, int width, int height, int duration, int progressColor) {
        ButtonParams params = new ButtonParams();
        params.animationDuration = duration;
        params.cornerRadius = cornerRadius;
        params.width = width;
        params.height = height;
        params.color = color;
        params.colorDark = color;
        morphTo(params);

        // The progress animator is made after morphTo, because morphTo's revertToIdle cancels and
        // clears any existing one.
        radius = cornerRadius;
        paint.setColor(progressColor);
        progress = ValueAnimator.ofFloat(0f, 1f);
        progress.setDuration(1000);
        progress.setStartDelay(duration);
        progress.setRepeatCount(ValueAnimator.INFINITE);
        progress.addUpdateListener(a -> invalidate());
        progress.start();
    }

    public void revertToIdle() {
        if (progress != null) {
            progress.cancel();
            progress = null;
            invalidate();
        }
    }

    /**
     * Also cancels a morph in flight, leaving colour and size where they stood.
     */
    public void clearState() {
        revertToIdle();
        if (animator != null) {
            animator.cancel();
        }
    }

    public void disableInput() {
        setEnabled(false);
    }

    public void enableInput() {
        setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress != null && progress.isRunning()) {
            // A segment a third of the bar wide enters at the left and leaves at the right.
            float w = getWidth(), segment = w / 3;
            // x runs from -segment at fraction 0 to w at fraction 1. With w 300, fraction 0.5 puts
            // the stripe over 100 to 200.
            float x = (w + segment) * (float) progress.getAnimatedValue() - segment;
            clip.reset();
            clip.addRoundRect(0, 0, w, getHeight(), radius, radius, Path.Direction.CW);
            canvas.save();
            // Clipping to the rounded bar keeps the stripe inside the corners; restore drops the
            // clip for later drawing.
            canvas.clipPath(clip);
            canvas.drawRect(x, 0, x + segment, getHeight(), paint);
            canvas.restore();
        }
    }
}
