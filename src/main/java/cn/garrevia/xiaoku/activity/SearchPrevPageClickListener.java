/*
 * Click handler for the previous-page button: posts message code 1017 through the activity, then
 * asks SearchActivity to load the previous page.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class SearchPrevPageClickListener
    implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchPrevPageClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.postMessage(1017);
        activity.previousPage();
    }
}
