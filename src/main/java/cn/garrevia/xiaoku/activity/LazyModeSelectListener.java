package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.R;

class LazyModeSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final LazyModeActivity activity;

    LazyModeSelectListener(LazyModeActivity modelactivity)
    {
        activity = modelactivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // scroll one item when the selection moves past the visible edge
        if (view != null && Math.abs(i - activity.selectedIndex) <= 1)
        {
          int offset;
            if (i > activity.selectedIndex && view.getRight() > activity.scrollView.getScrollX() + activity.scrollView.getWidth())
            {
                offset = (int)activity.getResources().getDimension(R.dimen.dimen_186dp);
                activity.scrollView.smoothScrollBy(offset, 0);
            }
            if (i < activity.selectedIndex && view.getLeft() < activity.scrollView.getScrollX())
            {
                offset = (int)activity.getResources().getDimension(R.dimen.dimen_m_186dp);
                activity.scrollView.smoothScrollBy(offset, 0);
            }
        }
        // Both fields update on every selection, including with a null view.
        activity.unusedView = view;
        activity.selectedIndex = i;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
