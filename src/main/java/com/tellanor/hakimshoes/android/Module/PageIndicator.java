/*
 * Draws a centered row of outlined dots, one per page, and fills the dot of the current page.
 * While paging is in progress, percent moves the fill from the current dot to the next by fading
 * one out and the other in. The count must be set first because it fixes the row's starting x, and
 * then page and percent follow the paging.
 */
package com.tellanor.hakimshoes.android.Module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {

    private Paint fillPaint;
    private Paint strokePaint;

    private int currentPage;
    private int indicatorsCount;
    private float startX;
    private int indicatorsWidth;
    private int screenWidth;
    /**
     * Fraction of the way to the next page, expected from 0 to 1; at 0 only the current dot is
     * filled.
     */
    private float percent;

    public PageIndicator(Context context) {
        super(context);
        initPaints(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#08C4CB"));
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(Color.parseColor("#08C4CB"));
        strokePaint.setAntiAlias(true);

        // Centering uses the display width, not the view's own width, so the row is centered on
        // the screen only when the view spans the screen.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean shouldFill;
        // Dots sit 34 px apart with radius 12 at y 30. Each gets an outline and, when filled, a
        // second circle on top drawn with the alpha set just before it.
        for (int i = 0; i < indicatorsCount; ++i) {
            shouldFill = false;

           // With percent 0.25 the current dot gets alpha (int)(0.75*255)=191 and the next dot 63,
           // so the fill slides over as percent grows.
           if (i == currentPage) {
                fillPaint.setAlpha((int) ((1 - percent) * 255));
                shouldFill = true;
            }
            if (percent > 0 && i == currentPage + 1) {
                fillPaint.setAlpha((int)(percent * 255));
                shouldFill = true;
            }
            canvas.drawCircle(startX + i * 34, 30, 12, strokePaint);

            if (shouldFill) {
                canvas.drawCircle(startX + i * 34, 30, 12, fillPaint);
            }
        }
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        // postInvalidate can be called off the UI thread. setPercent and setIndicatorsCount
        // request no redraw themselves, so their values appear at the next draw.
        postInvalidate();
    }

    public void setIndicatorsCount(int indicatorsCount) {
        this.indicatorsCount = indicatorsCount;
        // For 5 dots on a 1080 px screen the row is 170 px wide and starts at (1080-170)/2=455.
        this.indicatorsWidth = this.indicatorsCount * 34;
        this.startX = (screenWidth - indicatorsWidth) / 2;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
