/*
 * Shows singer search results by keyword on SearchActivity. Each outcome rebuilds the shared
 * singer list and adapter, toggles the grid, bottom paging bar and empty prompt, and sets
 * singerBottomEnabled. Success and empty results also post an EventBus message with code 1012
 * carrying the hit count, 0 when empty. onStart and onFinish show and hide the progress bar around
 * the request.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.manager.SongLoadCallback;
import de.greenrobot.event.EventBus;

class SearchKeywordCallback extends SongLoadCallback
{
    final SearchActivity activity;

    SearchKeywordCallback(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        super.onFailure(throwable, content);
        // The list is created if missing so clear and setSingers never see null.
        if (activity.singers == null)
        {
            activity.singers = new ArrayList();
        }
        activity.singers.clear();
        activity.singerAdapter.setSingers(activity.singers);
        // The failure text uses singerPage plus one and singerPageCount, the browse paging fields,
        // not the search ones set in onSuccess; e.g. singerPage 2 and count 5 shows 3 / 5.
        activity.pageText.setText((new StringBuilder(String.valueOf(activity.singerPage + 1))).append(" / ").append(activity.singerPageCount).toString());
        activity.bottomLayout.setVisibility(View.INVISIBLE);
        activity.requestFailLayout.setVisibility(View.VISIBLE);
        activity.singerEmptyPrompt.setVisibility(View.VISIBLE);
        activity.singerBottomEnabled = false;
    }

    @Override
    public void onStart()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish()
    {
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEmpty()
    {
        super.onEmpty();
        Message message = new Message();
        // Code 1012 with arg1 0 tells subscribers the search found nothing, matching the hit count
        // posted on success.
        message.what = 1012;
        message.arg1 = 0;
        EventBus.getDefault().post(message);
        if (activity.singers == null)
        {
            activity.singers = new ArrayList();
        }
        activity.singers.clear();
        activity.singerAdapter.setSingers(activity.singers);
        activity.bottomLayout.setVisibility(View.INVISIBLE);
        activity.singerEmptyPrompt.setVisibility(View.VISIBLE);
        activity.singerBottomEnabled = false;
    }

    @Override
    public void onSuccess(PagedList pagedlist)
    {
        Logger.info("SingerController", (new StringBuilder("requestData by keyword, data's size=")).append(pagedlist.items.size()).toString());
        // 12 items per page, rounded up
        activity.singerSearchPageCount = 1;
        if (pagedlist.hits > 12)
        {
            boolean evenlyDivided;
            if (pagedlist.hits % 12 == 0)
            {
                evenlyDivided = true;
            } else
            {
                evenlyDivided = false;
            }
            // Integer division, then a rounding step; e.g. 25 hits gives 2 then 3 pages, 24 gives
            // exactly 2, and 12 or fewer stay at 1.
            activity.singerSearchPageCount = pagedlist.hits / 12;
            if (!evenlyDivided)
            {
                activity.singerSearchPageCount = activity.singerSearchPageCount + 1;
            }
        }
        Message message = new Message();
        message.what = 1012;
        message.arg1 = pagedlist.hits;
        EventBus.getDefault().post(message);
        activity.singerSearchPage = pagedlist.page;
        if (activity.singers != null)
        {
            // The previous list is emptied before being replaced; onFailure and onEmpty hand this
            // same object to the adapter.
            activity.singers.clear();
        }
        activity.singers = pagedlist.items;
        activity.singerAdapter.setSingers(pagedlist.items);
        activity.singerGrid.setAdapter(activity.singerAdapter);
        activity.singerEmptyPrompt.setVisibility(View.INVISIBLE);
        activity.mvList.setVisibility(View.INVISIBLE);
        activity.singerGrid.setVisibility(View.VISIBLE);
        activity.bottomLayout.setVisibility(View.VISIBLE);
        // Page text shows the server's page number as is; e.g. page 2 with 25 hits reads 2 / 3.
        activity.pageText.setText((new StringBuilder(String.valueOf(activity.singerSearchPage))).append(" / ").append(activity.singerSearchPageCount).toString());
        activity.singerBottomEnabled = true;
    }
}
