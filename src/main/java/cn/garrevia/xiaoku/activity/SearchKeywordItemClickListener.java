/*
 * Starts an MV search from a clicked hot keyword: the keyword is stored on SearchActivity, posted
 * on the EventBus with code 1022, and searched from page 1.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

class SearchKeywordItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SearchActivity activity;

    SearchKeywordItemClickListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The position indexes the hot-keyword adapter, so it must match the items last given to
        // setKeywords.
        String keyword = (String)activity.hotKeywordAdapter.getItem(position);
        activity.mvSearchKeyword = keyword;
        Message message = new Message();
        message.what = 1022;
        message.obj = activity.mvSearchKeyword;
        EventBus.getDefault().post(message);
        activity.searchMvs(keyword, 1);
    }
}
