package cn.garrevia.xiaoku.activity;

import android.os.Message;

import cn.common.lib.log.Logger;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.manager.SongLoadCallback;
import de.greenrobot.event.EventBus;

class SearchSingerPageCallback extends SongLoadCallback
{
    final SearchActivity activity;

    SearchSingerPageCallback(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        // Shows the page the request was for, counted from the last loaded page plus 1, and moves
        // focus to retry.
        activity.pageText.setText((new StringBuilder(String.valueOf(activity.singerPage + 1))).append(" / ").append(activity.singerPageCount).toString());
        activity.singerGrid.setVisibility(4);
        activity.requestFailLayout.setVisibility(0);
        activity.retryButton.requestFocus();
    }

    @Override
    public void onStart()
    {
        activity.progressBar.setVisibility(0);
    }

    @Override
    public void onFinish()
    {
        activity.progressBar.setVisibility(4);
    }

    @Override
    public void onEmpty()
    {
        super.onEmpty();
    }

    @Override
    public void onSuccess(PagedList pagedlist)
    {
        // 12 items per page, rounded up
        activity.singerPageCount = 1;
        if (pagedlist.hits > 12)
        {
            boolean flag;
            if (pagedlist.hits % 12 == 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            activity.singerPageCount = pagedlist.hits / 12;
            if (!flag)
            {
                activity.singerPageCount = activity.singerPageCount + 1;
            }
        }
        Message message = new Message();
        message.what = 1012;
        message.arg1 = pagedlist.hits;
        EventBus.getDefault().post(message);
        activity.singerPage = pagedlist.page;
        activity.singers = pagedlist.items;
        // The adapter is attached before the new data is set.
        activity.singerGrid.setAdapter(activity.singerAdapter);
        activity.singerAdapter.setSingers(pagedlist.items);
        activity.prevPageButton.setVisibility(0);
        activity.nextPageButton.setVisibility(0);
        activity.pageText.setVisibility(0);
        activity.singerEmptyPrompt.setVisibility(4);
        activity.mvList.setVisibility(4);
        activity.singerGrid.setVisibility(0);
        // The page text is updated in every case except a non-empty page 1 whose grid has no
        // focusables in direction 66.
        if (pagedlist.items.size() <= 0 || activity.singerPage != 1 || activity.singerGrid.getFocusables(66).size() != 0)
        {
            activity.pageText.setText((new StringBuilder(String.valueOf(activity.singerPage))).append(" / ").append(activity.singerPageCount).toString());
            Logger.info("SingerController", (new StringBuilder("lastPosition=")).append(activity.focusedTabId).toString());
            return;
        } else
        {
            return;
        }
    }
}
