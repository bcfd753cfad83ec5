/*
 * Receives a page of the singer list and lays it out on SearchSingerFragment, in the same way as
 * KeywordSearchCallback but with the singer-list counters. onSuccess stores the totals, current
 * page and items, attaches the adapter again, sets the paging arrows and indicator, and may move
 * focus. onFailure hides the list and shows the retry layout. onStart and onFinish bracket the
 * request with the progress bar.
 */
package cn.garrevia.xiaoku.fragment;

import android.os.Message;
import android.view.View;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.manager.SongLoadCallback;
import cn.garrevia.xiaoku.bean.PagedList;
import cn.common.lib.log.Logger;

import java.util.List;

class SingerListCallback extends SongLoadCallback {
    final SearchSingerFragment fragment;

    SingerListCallback(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onSuccess(PagedList pagedList) {
        //操作歌星总页数变量
        fragment.singerTotalPages = 1;
        if (pagedList.hits <= 7) {
            fragment.singerTotalPages = 1;
        } else {
            // This is the same rounded-up division by 7 as the keyword search: 22 hits give 22 / 7
            // + 1 = 4 pages.
            fragment.singerTotalPages = pagedList.hits % 7 == 0 ? pagedList.hits / 7 : pagedList.hits / 7 + 1;
        }

        //修改总页数
        Message msg = new Message();
        msg.what = 1012;
        msg.arg1 = pagedList.hits;
        de.greenrobot.event.EventBus.getDefault().post(msg);

        // The current page is read from the page field of the response.
        fragment.currentPage = pagedList.page;
        //设置歌手数据
        fragment.singers = pagedList.items;
        //更新适配器数据
        fragment.adapter.setChannels(pagedList.items);

        //设置adapter
        fragment.listView.setAdapter(fragment.adapter);
        //设置页码显示
        fragment.prePageView.setVisibility(View.VISIBLE);
        fragment.nextPageView.setVisibility(View.VISIBLE);
        fragment.pageIndicator.setVisibility(View.VISIBLE);
        fragment.emptyPromptView.setVisibility(View.INVISIBLE);

        fragment.listView.setVisibility(View.VISIBLE);

        //判断是否首页或最大页数
        if (pagedList.items.size() > 0 && fragment.currentPage == 1) {
            fragment.prePageView.setImageResource(R.drawable.iv_page_translate);
            // On the first page, focus goes to the first view the list can focus toward the right.
            // If there is none, the method returns here, leaving the next arrow image, the
            // indicator text and the focusListOnLoad step below untouched.
            List focusList = fragment.listView.getFocusables(View.FOCUS_RIGHT);
            if (focusList.size() == 0) {
                return;
            }
            ((View) focusList.get(0)).requestFocus();
        } else {
            fragment.prePageView.setImageResource(R.drawable.order_platform_arrow_up_normal);
        }
        if (pagedList.items.size() > 0 && fragment.currentPage == fragment.singerTotalPages) {
            fragment.nextPageView.setImageResource(R.drawable.iv_page_translate);
        } else {
            fragment.nextPageView.setImageResource(R.drawable.order_platform_arrow_down_normal);
        }

        //设置页码显示
        fragment.pageIndicator.setText(fragment.currentPage + " / " + fragment.singerTotalPages);
        Logger.debug("SingerController", "lastPosition=" + fragment.lastPosition);
        fragment.listView.setVisibility(View.VISIBLE);
        // focusListOnLoad is set after a singer is clicked; when set, any success that reaches
        // this point focuses the list.
        if (fragment.focusListOnLoad) {
            fragment.listView.requestFocus();//聚焦歌手列表
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    @Override
    public void onFailure(Throwable t, String message) {
        super.onFailure(t, message);
        fragment.pageIndicator.setText((fragment.currentPage + 1) + " / " + fragment.singerTotalPages);
        fragment.listView.setVisibility(View.INVISIBLE);
        // A failure swaps the list for the fail layout and gives the retry button focus, so
        // SingerRetryClickListener can reload.
        fragment.failLayout.setVisibility(View.VISIBLE);
        fragment.retryButton.requestFocus();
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
