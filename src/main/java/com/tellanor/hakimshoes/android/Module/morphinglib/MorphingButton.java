/*
 * Changes a Button's look on demand. morphTo builds a fresh pressed/normal background and sets the
 * text or icon at once. It then drives one ValueAnimator from 0 to 1, whose updates blend colour
 * and corner radius from the last values reached and resize the layout params. The fields color
 * and cornerRadius carry state from one morph into the next, and onDraw paints the icon over the
 * button.
 */
package com.tellanor.hakimshoes.android.Module.morphinglib;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A Button that morphs to ButtonParams: its rounded background colour, corner radius and size are
 * animated over animationDuration ms; its text or centred icon changes at once.
 */
public class MorphingButton extends Button {

    /**
     * width and height are pixels, or a negative value meaning the parent's inner size. colorDark
     * is the pressed colour and is not animated. iconRes 0 means no icon, and a set icon hides the
     * text.
     */
    public static class ButtonParams {
        public int animationDuration;
        public int cornerRadius;
        public int width;
        public int height;
        public int color;
        public int colorDark;
        public String text;
        public int iconRes;
    }

    /**
     * Protected so subclasses can cancel a morph in flight. Only one morph animates at a time.
     */
    protected ValueAnimator animator;
    private Drawable icon;
    /**
     * The colour and radius the last morph reached. Both start at 0, so the first morph fades in
     * from transparent with square corners.
     */
    private int color;
    private float cornerRadius;

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancelling leaves color and cornerRadius where they had got to, so a morph that interrupts
     * another starts from that in-between look.
     */
    public void morphTo(final ButtonParams params) {
        if (animator != null) {
            animator.cancel();
        }
        final GradientDrawable normal = new GradientDrawable();
        final GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(params.colorDark);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
        // Zeroing both the TextView and the View minimums lets the button shrink below a Button's
        // default size.
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);

        icon = params.iconRes != 0 ? getContext().getDrawable(params.iconRes) : null;
        setText(icon == null && params.text != null ? params.text : "");
        invalidate();

        // Sizes animate in pixels; -1 (match parent) is reached through the parent's inner size.
        View parent = (View) getParent();
        final int fromWidth = getWidth(), fromHeight = getHeight();
        final int toWidth = params.width < 0 && parent != null
                ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() : params.width;
        final int toHeight = params.height < 0 && parent != null
                ? parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom() : params.height;
        final int fromColor = color;
        final float fromRadius = cornerRadius;
        final ArgbEvaluator evaluator = new ArgbEvaluator();

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(params.animationDuration);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            color = (int) evaluator.evaluate(f, fromColor, params.color);
            cornerRadius = fromRadius + (params.cornerRadius - fromRadius) * f;
            normal.setColor(color);
            normal.setCornerRadius(cornerRadius);
            pressed.setCornerRadius(cornerRadius);
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(0, 0);
            }
            // Between the ends the size is interpolated in pixels: from 200 to 1016 at f 0.5 gives
            // 608. At f 1 the requested value itself is set, so -1 ends as match parent rather
            // than a fixed pixel width.
            lp.width = f < 1 ? (int) (fromWidth + (toWidth - fromWidth) * f) : params.width;
            lp.height = f < 1 ? (int) (fromHeight + (toHeight - fromHeight) * f) : params.height;
            setLayoutParams(lp);
        });
        // With no duration, or before the first layout while getWidth() is still 0, end() applies
        // the final frame at once. Colour, radius and size then jump straight to the target.
        if (params.animationDuration > 0 && fromWidth > 0) {
            animator.start();
        } else {
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
            // The icon is centred at its intrinsic size: a 24-pixel icon on a 100-pixel button
            // spans 38 to 62.
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
    }
}
