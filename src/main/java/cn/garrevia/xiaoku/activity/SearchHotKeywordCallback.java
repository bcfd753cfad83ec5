/*
 * Loads hot search keywords into SearchActivity's grid; on failure, on an empty result, or on a
 * null or empty list it falls back to the activity's default keywords.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.manager.SongLoadCallback;

class SearchHotKeywordCallback extends SongLoadCallback
{
    final SearchActivity activity;

    SearchHotKeywordCallback(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        super.onFailure(throwable, content);
        // The response body is only logged; the default keywords replace whatever the server sent.
        Logger.info("SingerController", (new StringBuilder("content: ")).append(content).toString());
        activity.showDefaultKeywords();
    }

    @Override
    public void onEmpty()
    {
        super.onEmpty();
        Logger.info("SingerController", "onFailure");
        activity.showDefaultKeywords();
    }

    @Override
    public void onSuccess(PagedList pagedlist)
    {
        // The grid gets its data set before it is attached, and the empty prompt is hidden as
        // INVISIBLE.
        if (pagedlist != null && pagedlist.items.size() > 0)
        {
            activity.hotKeywordAdapter.setKeywords(pagedlist.items);
            activity.hotKeywordGrid.setAdapter(activity.hotKeywordAdapter);
            activity.mvEmptyPrompt.setVisibility(View.INVISIBLE);
            return;
        } else
        {
            // A page with zero items is handled like onEmpty, so it shows the default keywords
            // too.
            activity.showDefaultKeywords();
            return;
        }
    }
}
