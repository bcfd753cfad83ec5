/*
 * Receives the results of a keyword singer search and lays them out on the SearchSingerFragment it
 * was built with. onStart and onFinish show and hide the progress bar around a request. onSuccess
 * stores the page count, current page and items on the fragment, then sets the paging arrows and
 * the indicator. onEmpty and onFailure hide the list and paging controls; onEmpty also shows the
 * empty prompt. The keyword counters it writes are kept apart from the singer-list counters that
 * SingerListCallback writes.
 */
package cn.garrevia.xiaoku.fragment;

import android.os.Message;
import android.view.View;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.manager.SongLoadCallback;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.log.Logger;

class KeywordSearchCallback extends SongLoadCallback {
    final SearchSingerFragment fragment;

    KeywordSearchCallback(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onSuccess(PagedList pagedList) {
        Logger.debug("SingerController", "requestData by keyword, data's size=" + pagedList.items.size());
        //操作关键字总页数变量
        fragment.keywordTotalPages = 1;
        // Total pages is hits divided by 7, rounded up: 15 hits give 15 / 7 + 1 = 3, 14 hits give
        // 2, and 0 to 7 hits give 1.
        if (pagedList.hits <= 7) {
            fragment.keywordTotalPages = 1;
        } else {
            fragment.keywordTotalPages = pagedList.hits % 7 == 0 ? pagedList.hits / 7 : pagedList.hits / 7 + 1;
        }

        //修改总页数
        Message msg = new Message();
        msg.what = 1012;
        msg.arg1 = pagedList.hits;
        // Posts code 1012 on the default bus with the hit count in arg1, for subscribers that
        // show the total.
        de.greenrobot.event.EventBus.getDefault().post(msg);

        // The current page is read from the page field of the response.
        fragment.keywordCurrentPage = pagedList.page;
        // The item click listener reads singers by list position, so this list must change
        // together with the adapter data.
        fragment.singers = pagedList.items;
        fragment.adapter.setChannels(pagedList.items);
        //设置显示页码
        fragment.emptyPromptView.setVisibility(View.INVISIBLE);
        fragment.prePageView.setVisibility(View.VISIBLE);
        fragment.nextPageView.setVisibility(View.VISIBLE);
        fragment.pageIndicator.setVisibility(View.VISIBLE);

        //判断是否首页或最大页数
        if (pagedList.items.size() > 0 && fragment.keywordCurrentPage == 1) {
            fragment.prePageView.setImageResource(R.drawable.iv_page_translate);
        } else {
            fragment.prePageView.setImageResource(R.drawable.order_platform_arrow_up_normal);
        }
        if (pagedList.items.size() > 0 && fragment.keywordCurrentPage == fragment.keywordTotalPages) {
            fragment.nextPageView.setImageResource(R.drawable.iv_page_translate);
        } else {
            fragment.nextPageView.setImageResource(R.drawable.order_platform_arrow_down_normal);
        }

        //设置页码显示
        fragment.pageIndicator.setText(fragment.keywordCurrentPage + " / " + fragment.keywordTotalPages);
        //显示列表

        fragment.listView.setVisibility(View.VISIBLE);
        // focusListOnLoad is set by the item click listener, so focus moves to the results only
        // after a singer has been picked.
        if (fragment.focusListOnLoad) {
            fragment.listView.requestFocus();//聚焦歌手搜索结果列表
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        //修改总页数
        Message msg = new Message();
        // Posts the same code as onSuccess, with 0 in place of the hit count.
        msg.what = 1012;
        msg.arg1 = 0;
        de.greenrobot.event.EventBus.getDefault().post(msg);

        //关键字空数据
        fragment.prePageView.setVisibility(View.INVISIBLE);
        fragment.nextPageView.setVisibility(View.INVISIBLE);
        fragment.pageIndicator.setVisibility(View.INVISIBLE);
        fragment.listView.setVisibility(View.INVISIBLE);
        fragment.emptyPromptView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Throwable t, String message) {
        super.onFailure(t, message);
        fragment.pageIndicator.setText((fragment.currentPage + 1) + " / " + fragment.singerTotalPages);
        fragment.prePageView.setVisibility(View.INVISIBLE);
        fragment.nextPageView.setVisibility(View.INVISIBLE);
        fragment.pageIndicator.setVisibility(View.INVISIBLE);
        fragment.listView.setVisibility(View.INVISIBLE);
        // Unlike onEmpty, a failure also leaves the empty prompt hidden, so no result area is
        // shown at all.
        fragment.emptyPromptView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}
