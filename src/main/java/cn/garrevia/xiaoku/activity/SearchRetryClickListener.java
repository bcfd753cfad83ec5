/*
 * Retries the failed request for the current tab. Tab 1 reloads the singer list at singerPage plus
 * one, and any other tab reruns the MV search with the stored keyword at mvPage plus one, e.g.
 * mvPage 2 requests 3.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class SearchRetryClickListener
    implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchRetryClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.currentTab == 1)
        {
            activity.loadSingerList(1 + activity.singerPage);
            return;
        } else
        {
            activity.searchMvs(activity.mvSearchKeyword, 1 + activity.mvPage);
            return;
        }
    }
}
