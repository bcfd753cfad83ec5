/*
 * Shows MV search results on SearchActivity's list and paging bar. Success replaces the mvs list,
 * recomputes the page count at seven items per page and enables the bottom bar. Empty results and
 * failures hide the bar, show the empty prompt and disable it, and a failure also reveals the
 * retry layout. The progress bar is shown in onStart and hidden in onFinish as well as in each
 * outcome.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;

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
    public void onFailure(Throwable throwable, String content)
    {
        // The current mvs list is handed back unchanged, so the adapter keeps the last successful
        // page rather than being cleared as onEmpty does.
        activity.mvAdapter.setItems(activity.mvs);
        activity.bottomLayout.setVisibility(View.INVISIBLE);
        activity.mvEmptyPrompt.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.requestFailLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.mvBottomEnabled = false;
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
        // Clearing empties the list object the adapter was last given, so no old rows remain.
        activity.mvs.clear();
        activity.mvAdapter.setItems(activity.mvs);
        activity.bottomLayout.setVisibility(View.INVISIBLE);
        activity.mvEmptyPrompt.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.mvBottomEnabled = false;
    }

    @Override
    public void onSuccess(PagedList pagedlist)
    {
        // 7 items per page, rounded up
        activity.mvPageCount = 1;
        if (pagedlist.hits > 7)
        {
            boolean evenlyDivided;
            if (pagedlist.hits % 7 == 0)
            {
                evenlyDivided = true;
            } else
            {
                evenlyDivided = false;
            }
            // E.g. 15 hits gives 2 then 3 pages, 14 gives exactly 2, and 7 or fewer stay at 1.
            activity.mvPageCount = pagedlist.hits / 7;
            if (!evenlyDivided)
            {
                activity.mvPageCount = activity.mvPageCount + 1;
            }
        }
        activity.mvPage = pagedlist.page;
        activity.mvs = pagedlist.items;
        activity.mvAdapter.setItems(activity.mvs);
        activity.mvList.setAdapter(activity.mvAdapter);
        activity.mvList.setVisibility(View.VISIBLE);
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.pageText.setText((new StringBuilder(String.valueOf(activity.mvPage))).append(" / ").append(activity.mvPageCount).toString());
        activity.mvEmptyPrompt.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.mvBottomEnabled = true;
    }
}
