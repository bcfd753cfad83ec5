/*
 * Click handler that finishes SearchActivity, closing the search screen whatever view was clicked.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class SearchCloseClickListener
    implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchCloseClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
