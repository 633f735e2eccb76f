/*
 * Lays out every item of a ListAdapter side by side at its natural width, starting from the left
 * edge, with no scrolling and no view reuse. Whenever an adapter is set or reports a change, fill
 * drops all children and asks the adapter for fresh ones. Each child gets a click listener that
 * reports its position through performItemClick to the OnItemClickListener. onMeasure then
 * measures the children with unlimited width, and onLayout places them one after another.
 */
package com.telbevan.input.draw;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows all of its adapter's items in one row, left to right; a tap on one is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Null until setAdapter; the observer is registered only then, so fill never runs before an
     * adapter exists.
     */
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from refilling this view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        // The adapter must not be null, since it is used at once.
        adapter.registerDataSetObserver(observer);
        fill();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fill() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No old view is offered for reuse, so each fill yields brand-new child views.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per child, so a tap on the third view reports
                    // position 2 along with the adapter's id for it.
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
            // addViewInLayout avoids a layout request per child; the single requestLayout after
            // the loop covers them all.
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get an unspecified width, so each takes its full content width, while the
        // height follows the parent's spec.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child sits at the top, and x grows by each width: widths 40, 60 and 30 give
            // lefts 0, 40 and 100. Children beyond the view's width are still placed at their x.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
