/*
 * Receives the result of one MV keyword search request from SearchMvFragment.searchPage and
 * applies it to that fragment's views and paging fields. onStart and onFinish show and hide the
 * loading bar around the request. A success computes the page count, posts the hit count as
 * message 1012 on the default event bus, fills the adapter and sets the arrows and page text. An
 * empty result posts a hit count of zero and shows only the empty prompt, while a failure hides
 * the arrows, indicator, hint, list and empty prompt.
 */
package cn.garrevia.xiaoku.fragment;

import android.os.Message;
import android.view.View;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.manager.SongLoadCallback;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.log.Logger;

class SearchDataCallback extends SongLoadCallback {
    final SearchMvFragment fragment;

    SearchDataCallback(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onSuccess(PagedList list) {
        Logger.debug("SingerController", "requestData by keyword, data's size=" + list.items.size());
        // The page count is the hit count divided by seven, rounded up, with a minimum of 1. For
        // example, 7 hits give 1 page, 15 hits give 1 + 2 = 3 pages, and 14 hits give exactly 2.
        this.fragment.pageCount = 1;
        // seven items per page
        if (list.hits <= 7) {
            this.fragment.pageCount = 1;
        } else {
            this.fragment.pageCount = (1 + list.hits / 7);
            if (list.hits % 7 == 0) {
                this.fragment.pageCount = list.hits / 7;
            }
        }
        Message msg = new Message();
        msg.what = 1012;
        msg.arg1 = list.hits;
        // Message 1012 carries the total hit count in arg1 to subscribers of the default event
        // bus.
        de.greenrobot.event.EventBus.getDefault().post(msg);
        // The current page is taken from list.page.
        this.fragment.currentPage = list.page;
        this.fragment.searchResults = list.items;
        this.fragment.mvAdapter.setItems(this.fragment.searchResults);
        this.fragment.emptyPrompt.setVisibility(View.INVISIBLE);
        this.fragment.prePageArrow.setVisibility(View.VISIBLE);
        this.fragment.nextPageArrow.setVisibility(View.VISIBLE);
        this.fragment.pageIndicator.setVisibility(View.VISIBLE);
        this.fragment.inputHint.setVisibility(View.INVISIBLE);
        // The up arrow gets the iv_page_translate image only on a non-empty first page, and the
        // down arrow below gets it only on a non-empty last page. Everywhere else both arrows get
        // their normal images.
        if ((list.items.size() <= 0) || (this.fragment.currentPage != 1)) {
            this.fragment.prePageArrow.setImageResource(R.drawable.order_platform_arrow_up_normal);
        } else {
            this.fragment.prePageArrow.setImageResource(R.drawable.iv_page_translate);
        }
        if ((list.items.size() <= 0) || (this.fragment.currentPage != this.fragment.pageCount)) {
            this.fragment.nextPageArrow.setImageResource(R.drawable.order_platform_arrow_down_normal);
        } else {
            this.fragment.nextPageArrow.setImageResource(R.drawable.iv_page_translate);
        }
        this.fragment.pageIndicator.setText(this.fragment.currentPage + " / " + this.fragment.pageCount);
        this.fragment.mvList.setVisibility(View.VISIBLE);
        // pendingPlayback is set once a result has been played, so after any later successful load
        // the focus goes back to the list.
        if (this.fragment.pendingPlayback) {
            this.fragment.mvList.requestFocus();
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        Message msg = new Message();
        msg.what = 1012;
        msg.arg1 = 0;
        de.greenrobot.event.EventBus.getDefault().post(msg);
        this.fragment.prePageArrow.setVisibility(View.INVISIBLE);
        this.fragment.nextPageArrow.setVisibility(View.INVISIBLE);
        this.fragment.pageIndicator.setVisibility(View.INVISIBLE);
        this.fragment.mvList.setVisibility(View.INVISIBLE);
        this.fragment.inputHint.setVisibility(View.INVISIBLE);
        this.fragment.emptyPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Throwable throwable, String errorMessage) {
        super.onFailure(throwable, errorMessage);
        // Unlike onEmpty, a failure leaves the empty prompt hidden as well.
        this.fragment.pageIndicator.setText(1 + this.fragment.requestPage + " / " + this.fragment.fallbackPageCount);
        this.fragment.prePageArrow.setVisibility(View.INVISIBLE);
        this.fragment.nextPageArrow.setVisibility(View.INVISIBLE);
        this.fragment.pageIndicator.setVisibility(View.INVISIBLE);
        this.fragment.inputHint.setVisibility(View.INVISIBLE);
        this.fragment.mvList.setVisibility(View.INVISIBLE);
        this.fragment.emptyPrompt.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        this.fragment.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        this.fragment.loadingBar.setVisibility(View.INVISIBLE);
    }
}
