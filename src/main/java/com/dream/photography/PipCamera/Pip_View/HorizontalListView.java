/*
 * Lays out every adapter item at once, side by side, with no recycling of off-screen views.
 * setAdapter and data-change notices only set dataChanged and request a layout. onLayout then
 * rebinds the items, measures each one, and places them shifted left by scrollOffset. Touches are
 * taken from the children: a drag turns into scrollRow calls that move the children without a
 * layout, and a release within the touch slop becomes clickAt and performItemClick.
 */
package com.dream.photography.PipCamera.Pip_View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * One horizontal row of the adapter's views, each as tall as the list. A drag scrolls the row; a
 * tap on an item is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public ListAdapter adapter;
    /**
     * A single observer instance is kept, so it can be unregistered from the old adapter when a
     * new one is set.
     */
    public DataSetObserver dataObserver = new ListDataObserver(this);
    public boolean dataChanged = true;

    // Pixels scrolled from the first item's left edge, and the width of all items together
    public int scrollOffset = 0;
    public int contentWidth = 0;

    /**
     * How far in pixels a finger may move before the touch counts as a drag rather than a tap.
     */
    public int touchSlop;
    public float downX, lastX;
    public boolean dragging = false;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Views of the old adapter are not handed to the new one
        removeAllViewsInLayout();
        scrollOffset = 0;
        onDataChanged();
    }

    public void onDataChanged() {
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Asks the adapter for every item again, giving each its current view to re-bind.
     */
    public void bindViews() {
        // Old views are handed back by position, so item i re-binds the view item i had before.
        // Extra old views are dropped, and items beyond the old count get null, so the adapter
        // creates new views for them.
        int count = adapter.getCount();
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < oldViews.length ? oldViews[i] : null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // addViewInLayout with its last argument true adds children during onLayout without
            // requesting yet another layout pass.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        dataChanged = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            bindViews();
        }
        int height = bottom - top;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width from the item's layout params, or square at the list's height
            int width = child.getLayoutParams().width > 0 ? child.getLayoutParams().width : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            contentWidth += width;
        }
        // Clamping here keeps the row in range after items are removed or the list changes size.
        // For example, 5 items 100 pixels wide in a 300-pixel list give contentWidth 500 and an
        // offset kept within 0 to 200.
        scrollOffset = clampOffset(scrollOffset, right - left);
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    public int clampOffset(int offset, int width) {
        // The outer max wins when the content is narrower than the list. For example, contentWidth
        // 200 and width 300 give min(offset, -100), then 0, so a short row is pinned at the start.
        return Math.max(0, Math.min(offset, contentWidth - width));
    }

    /**
     * Scrolls the row by dx pixels (positive shows items further right), within the content.
     */
    public void scrollRow(int dx) {
        // The children move by the clamped change, not by dx, so the row stops at either end. For
        // example, at offset 190 with a maximum of 200, dx 30 moves the views only 10 pixels.
        int offset = clampOffset(scrollOffset + dx, getWidth());
        int delta = offset - scrollOffset;
        scrollOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Offsetting the children avoids a layout on every move; the next onLayout places them
            // from scrollOffset again, so both stay in agreement.
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    // Touches on the items come to the list, which tells a tap from a drag
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the slop, the gesture stays a drag until it ends, and the
                // parent is told not to intercept, so an enclosing scrolling container cannot take
                // the touch over.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // lastX minus x is positive when the finger moves left, which scrolls toward
                    // items further right.
                    scrollRow((int) (lastX - x));
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    clickAt((int) x, (int) event.getY());
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public void clickAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hit-testing uses each child's current bounds, which already include the scroll, so a
            // tap past the last item clicks nothing.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    /**
     * Lays the row out again when the adapter's data changes.
     */
    public static class ListDataObserver extends DataSetObserver {

        public HorizontalListView listView;

        public ListDataObserver(HorizontalListView listView) {
            this.listView = listView;
        }

        @Override
        public void onChanged() {
            listView.onDataChanged();
        }
    }
}
