/*
 * Tracks the selected singer on SearchActivity. The item view is always stored, even when null,
 * while the position is saved as lastSingerPosition only for a real view, so a null view keeps the
 * last position.
 */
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
    public void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        Logger.info("SingerController", (new StringBuilder("position=")).append(position).toString());
        if (view != null)
        {
            activity.lastSingerPosition = position;
        }
        activity.singerItemView = view;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
