package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.common.lib.log.Logger;

class SearchSingerSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final SearchActivity activity;

    SearchSingerSelectListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        Logger.info("SingerController", (new StringBuilder("position=")).append(i).toString());
        // A null view keeps the old focused index, but the stored item view is still overwritten,
        // possibly with null.
        if (view != null)
        {
            activity.focusedTabId = i;
        }
        activity.singerItemView = view;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
