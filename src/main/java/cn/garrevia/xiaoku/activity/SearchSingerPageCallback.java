/*
 * Shows one page of the singer browse list on SearchActivity. Success stores the page, page count
 * and items, posts the hit count on the EventBus with code 1012, and reveals the grid and paging
 * controls. Failure shows the retry layout and moves focus to its button. onStart and onFinish
 * drive the progress bar, and onEmpty only defers to the base class.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Message;
import android.view.View;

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
    public void onFailure(Throwable throwable, String content)
    {
        super.onFailure(throwable, content);
        // Failure shows the page that was being requested, singerPage plus one, against the last
        // known count; e.g. on page 2 of 4 it reads 3 / 4.
        activity.pageText.setText((new StringBuilder(String.valueOf(activity.singerPage + 1))).append(" / ").append(activity.singerPageCount).toString());
        activity.singerGrid.setVisibility(View.INVISIBLE);
        activity.requestFailLayout.setVisibility(View.VISIBLE);
        // Focus moves to the retry button so it does not stay on the now hidden grid.
        activity.retryButton.requestFocus();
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
    }

    @Override
    public void onSuccess(PagedList pagedlist)
    {
        // 12 items per page, rounded up
        activity.singerPageCount = 1;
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
            // E.g. 30 hits gives 2 then 3 pages, 36 gives exactly 3, and 12 or fewer stay at 1.
            activity.singerPageCount = pagedlist.hits / 12;
            if (!evenlyDivided)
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
        // Unlike the keyword callback, the adapter is attached before it receives the new items.
        activity.singerGrid.setAdapter(activity.singerAdapter);
        activity.singerAdapter.setSingers(pagedlist.items);
        activity.prevPageButton.setVisibility(View.VISIBLE);
        activity.nextPageButton.setVisibility(View.VISIBLE);
        activity.pageText.setVisibility(View.VISIBLE);
        activity.singerEmptyPrompt.setVisibility(View.INVISIBLE);
        activity.mvList.setVisibility(View.INVISIBLE);
        activity.singerGrid.setVisibility(View.VISIBLE);
        // The page text is updated in every case except a non-empty page 1 whose grid has no
        // focusables to the right.
        if (pagedlist.items.size() <= 0 || activity.singerPage != 1 || activity.singerGrid.getFocusables(View.FOCUS_RIGHT).size() != 0)
        {
            activity.pageText.setText((new StringBuilder(String.valueOf(activity.singerPage))).append(" / ").append(activity.singerPageCount).toString());
            // Page text uses the page number from the response as is; e.g. page 2 with 30 hits
            // reads 2 / 3.
            Logger.info("SingerController", (new StringBuilder("lastPosition=")).append(activity.lastSingerPosition).toString());
            return;
        } else
        {
            return;
        }
    }
}
