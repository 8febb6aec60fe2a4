/*
 * Draws a vertical list of adapter strings, with the selected item centred between two lines, and
 * lets the user drag or fling it. Touch gestures and Scroller animation both feed doScroll.
 * doScroll adds to a sub-row pixel offset, moves currentItem by whole rows and notifies change
 * listeners as it goes. Once the finger is up and motion stops, justify animates to the nearest
 * row and then reports the end of scrolling.
 */
package com.mibelor.rujingyou.app.selecttime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：滚轮选择控件，上下拖动或快速滑动选择，中间一项为选中项
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Each row is 40dp; this is also the unit for offset and for the five-row measured height.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** 内容相对选中位置向上的偏移(px)，绝对值小于一项的高度 */
    private float offset;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollerY;
    private boolean touching;
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts at y 0 and computeScroll feeds doScroll the change in y, so the
                // last value must restart at 0. velocityY is negated to match onScroll, where
                // moving the finger up gives a positive distance and advances the list.
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // 项数变少时（如换到天数较少的月份）停在最后一项
        if (currentItem >= adapter.getItemsCount()) {
            setCurrentItem(adapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    /** 是否循环滚动 */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Wraps or clamps the index. Cyclic with 12 items turns -1 into (-1 % 12 + 12) % 12 = 11;
        // otherwise -1 becomes 0 and 12 becomes 11. Listeners fire only on a real change.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 2 : adapter.getMaximumLength();
        // The width leaves one extra digit width on each side of the longest item text, and the
        // height fits five rows; both are subject to the parent's spec.
        int width = (int) (textPaint.measureText("0") * (maxLength + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 选中区域的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws one row beyond the visible five on each side (i from -3 to 3), so rows scrolling
        // in at the edges are not blank.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting offset moves the text up as offset grows, bringing later items toward
            // the centre.
            canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight - offset + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // On up or cancel with no fling, the detector returns false and the wheel snaps at once.
        // After a fling, computeScroll snaps once the scroller stops.
        if (!gestureDetector.onTouchEvent(event) && !touching) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            invalidate();
        } else if (scrolling && !touching) {
            justify();
        }
    }

    private void doScroll(float delta) {
        int count = adapter.getItemsCount();
        offset += delta;
        // Casting truncates toward zero, which keeps |offset| below one row. With rows of 120px,
        // offset 250 gives 2 steps with 10 left, and -250 gives -2 steps with -10 left.
        int steps = (int) (offset / itemHeight);
        offset -= steps * itemHeight;
        int item = currentItem + steps;
        // At the ends of a non-cyclic wheel, pulling before item 0 or past the last item pins the
        // offset to 0 and stops any fling.
        if (!cyclic) {
            // 到达首尾项后不再越过
            if (item <= 0 && (item < 0 || offset < 0)) {
                item = 0;
                offset = 0;
                scroller.forceFinished(true);
            } else if (item >= count - 1 && (item > count - 1 || offset > 0)) {
                item = count - 1;
                offset = 0;
                scroller.forceFinished(true);
            }
        }
        setCurrentItem(item);
        invalidate();
    }

    // 停止后对齐到最近的一项
    private void justify() {
        if (Math.abs(offset) >= 1) {
            // Snaps to the nearer row. With rows of 120px, offset 70 targets 120, so a 50px
            // animation over 300ms carries doScroll into the next item with offset 0; offset 40
            // animates back to 0.
            float target = offset > itemHeight / 2f ? itemHeight : offset < -itemHeight / 2f ? -itemHeight : 0;
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, Math.round(target - offset), 300);
            invalidate();
        } else {
            // Animation rounding can leave less than one pixel, which is cleared here before
            // listeners hear that scrolling has finished.
            offset = 0;
            invalidate();
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
            }
        }
    }

    private void startScrolling() {
        // Fires onScrollingStarted once per gesture; justify clears the flag when the wheel
        // settles.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }
}
