// Stand-in for the horizontal list view library (not served by any registry): shows the adapter's item
// views in one scrolling row, keeps a selected position (moved by setSelection or by D-pad focus) and
// reports selection changes and item clicks (touch or DPAD_CENTER) to the AdapterView listeners.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView implements View.OnClickListener, View.OnFocusChangeListener {
    private final LinearLayout row;
    private ListAdapter adapter;
    private int selector, selected = -1;
    private OnItemSelectedListener selectListener;
    private OnItemClickListener clickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        populate();
    }

    /** Drawable resource used as each item's background (a state list reacting to focus/selection). */
    public void setSelector(int resId) {
        selector = resId;
        populate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setSelection(int position) {
        select(position);
        View child = row.getChildAt(position);
        if (child != null && hasFocus()) child.requestFocus();
    }

    // Rebuilds the row, passing each current item view back to the adapter for reuse.
    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = row.getChildAt(i);
            View v = adapter.getView(i, old, row);
            if (v != old) {
                if (old != null) row.removeViewAt(i);
                row.addView(v, i);
            }
            v.setFocusable(true);
            v.setClickable(true);
            v.setOnClickListener(this);
            v.setOnFocusChangeListener(this);
            if (selector != 0) v.setBackgroundResource(selector);
            v.setSelected(i == selected);
        }
        if (row.getChildCount() > count) row.removeViews(count, row.getChildCount() - count);
    }

    private void select(int position) {
        if (position == selected) return;
        selected = position;
        for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setSelected(i == position);
        View child = row.getChildAt(position);
        if (selectListener == null) return;
        if (child != null) selectListener.onItemSelected(this, child, position, adapter.getItemId(position));
        else selectListener.onNothingSelected(this);
    }

    @Override
    public void onClick(View v) {
        int position = row.indexOfChild(v);
        if (clickListener != null && position >= 0) clickListener.onItemClick(this, v, position, adapter.getItemId(position));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = row.indexOfChild(v);
        if (hasFocus && position >= 0) select(position);
    }

    // Focus entering the list goes to the selected item.
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View child = row.getChildAt(selected);
        return child != null && child.requestFocus(direction, previouslyFocusedRect)
                || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
