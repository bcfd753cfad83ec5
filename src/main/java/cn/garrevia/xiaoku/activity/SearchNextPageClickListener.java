/*
 * Click handler for the next-page button: posts message code 1017 through the activity, then asks
 * SearchActivity to load the next page.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class SearchNextPageClickListener
    implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchNextPageClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.postMessage(1017);
        activity.nextPage();
    }
}
