// Stand-in for the support library's ViewPager: pages side by side, moved by a horizontal swipe that
// snaps to the nearest page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    /**
     * The library's listener also has onPageScrollStateChanged, which this one lacks.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private OnPageChangeListener listener;
    private int current;
    private float downX;
    private int downScroll;
    private boolean dragging;
    private final int touchSlop;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (Object page : pages) {
                this.adapter.destroyItem(this, page);
            }
        }
        pages.clear();
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            // Every page is made at once, unlike the library, which makes only the current page
            // and its neighbours within the offscreen limit, one by default.
            for (int i = 0; i < adapter.getCount(); i++) {
                pages.add(adapter.instantiateItem(this, i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = 0;
            while (position < pages.size() && !adapter.isViewFromObject(child, pages.get(position))) {
                position++;
            }
            int left = position * width;
            child.layout(left, 0, left + width, b - t);
        }
        scrollTo(current * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        if (adapter == null || width == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(event);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                int max = Math.max(0, pages.size() - 1) * width;
                int scroll = Math.max(0, Math.min(max, downScroll + (int) (downX - event.getX())));
                scrollTo(scroll, 0);
                if (listener != null) {
                    listener.onPageScrolled(scroll / width, (scroll % width) / (float) width, scroll % width);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Release snaps at once to the nearest page by scroll position alone; the library
                // also weighs fling speed and animates the scroll.
                int target = Math.round(getScrollX() / (float) width);
                scrollTo(target * width, 0);
                if (listener != null) {
                    listener.onPageScrolled(target, 0f, 0);
                    if (target != current) {
                        listener.onPageSelected(target);
                    }
                }
                current = target;
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        downX = event.getX();
        downScroll = getScrollX();
    }
}
