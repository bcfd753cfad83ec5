/*
 * Remembers the currently selected hot-keyword item view on SearchActivity, logging its position;
 * the stored view may be null, and clearing the selection leaves the old view in place.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.common.lib.log.Logger;

class SearchItemSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{
    final SearchActivity activity;

    SearchItemSelectListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        Logger.info("SingerController", (new StringBuilder("position=")).append(position).toString());
        activity.hotKeywordItemView = view;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
