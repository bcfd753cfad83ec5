/*
 * Opens playback for a clicked singer: the singer at that position in SearchActivity's singer list
 * is sent to PlayActivity in mode 2 with searching off, recorded through singerManager, and the
 * choice is logged.
 */
package cn.garrevia.xiaoku.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import analytics.event.core.AnalyticsTracker;
import cn.garrevia.xiaoku.bean.Order;

class SearchSingerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    SearchSingerItemClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The position must index singers, which the page callbacks keep equal to the list given
        // to the adapter.
        Order order = (Order)activity.singers.get(position);
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("channel", order);
        intent.putExtra("needSearch", false);
        activity.singerManager.addOrder(order);
        activity.startActivity(intent);
        AnalyticsTracker.onEvent(activity, "CHOOSE_SINGER_SEARCH");
    }
}
