/*
 * Click handler that closes HelpActivity by finishing it, whatever view was clicked.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

class HelpCloseClickListener
    implements android.view.View.OnClickListener
{
    final HelpActivity activity;

    HelpCloseClickListener(HelpActivity helpactivity)
    {
        activity = helpactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
