/*
 * Keeps the selected item of LazyModeActivity's list visible inside its horizontal scroll view,
 * scrolling by one fixed item width when the selection steps past an edge, and records the new
 * selection on the activity.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.R;

class LazyModeSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final LazyModeActivity activity;

    LazyModeSelectListener(LazyModeActivity lazyModeActivity)
    {
        activity = lazyModeActivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        // scroll one item when the selection moves past the visible edge
        if (view != null && Math.abs(position - activity.selectedIndex) <= 1)
        {
          int offset;
            if (position > activity.selectedIndex && view.getRight() > activity.scrollView.getScrollX() + activity.scrollView.getWidth())
            {
                offset = (int)activity.getResources().getDimension(R.dimen.dimen_186dp);
                activity.scrollView.smoothScrollBy(offset, 0);
            }
            if (position < activity.selectedIndex && view.getLeft() < activity.scrollView.getScrollX())
            {
                offset = (int)activity.getResources().getDimension(R.dimen.dimen_m_186dp);
                activity.scrollView.smoothScrollBy(offset, 0);
            }
        }
        // These are written after the comparisons above, which need the previous index.
        activity.selectedView = view;
        activity.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
