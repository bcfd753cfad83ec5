package cn.garrevia.xiaoku.activity;

import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.manager.SongLoadCallback;

class SearchPageCallback extends SongLoadCallback
{
    final SearchActivity activity;

    SearchPageCallback(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        // The list keeps its previous items on failure, while the empty and failure views are
        // shown and bottom paging is turned off.
        activity.mvAdapter.setItems(activity.mvs);
        activity.bottomLayout.setVisibility(4);
        activity.mvEmptyPrompt.setVisibility(0);
        activity.progressBar.setVisibility(4);
        activity.requestFailLayout.setVisibility(0);
        activity.progressBar.setVisibility(4);
        activity.mvBottomEnabled = false;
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
        // The list is cleared before it is handed back, so the adapter shows no stale items.
        activity.mvs.clear();
        activity.mvAdapter.setItems(activity.mvs);
        activity.bottomLayout.setVisibility(4);
        activity.mvEmptyPrompt.setVisibility(0);
        activity.progressBar.setVisibility(4);
        activity.mvBottomEnabled = false;
    }

    @Override
    public void onSuccess(PagedList pagedlist)
    {
        // 7 items per page, rounded up
        activity.mvPageCount = 1;
        if (pagedlist.hits > 7)
        {
            boolean flag;
            if (pagedlist.hits % 7 == 0)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            activity.mvPageCount = pagedlist.hits / 7;
            if (!flag)
            {
                activity.mvPageCount = activity.mvPageCount + 1;
            }
        }
        activity.mvPage = pagedlist.page;
        activity.mvs = pagedlist.items;
        activity.mvAdapter.setItems(activity.mvs);
        activity.mvList.setAdapter(activity.mvAdapter);
        activity.mvList.setVisibility(0);
        activity.bottomLayout.setVisibility(0);
        activity.pageText.setText((new StringBuilder(String.valueOf(activity.mvPage))).append(" / ").append(activity.mvPageCount).toString());
        activity.mvEmptyPrompt.setVisibility(4);
        activity.progressBar.setVisibility(4);
        // Bottom paging works only after a success.
        activity.mvBottomEnabled = true;
    }
}
