/*
 * Handles a tap on a singer in the results. It plays that singer unless the player is already on
 * it, records the choice, and flags the fragment so the next load focuses the list.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.utils.ToastUtils;

class SearchSingerItemClickListener implements AdapterView.OnItemClickListener {
    final SearchSingerFragment fragment;

    SearchSingerItemClickListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        String singerChannelId = ((Order) fragment.singers.get(position)).rid;
        // rid is compared with the player's current source id; on a match the only effect is a
        // toast naming the singer's title.
        if (singerChannelId.equals(PlayerManager.getInstance().getSourceId())) {
            ToastUtils.showToast("亲，您现在播放的歌手已是" + ((Order) fragment.singers.get(position)).title + "！", false);
        } else {
            // 播放该歌星的数据
            fragment.playerManager.play(2, (Order) fragment.singers.get(position));

            // 添加播放的歌手记录
            fragment.singerManager.addOrder((Order) fragment.singers.get(position));
            //设置为翻页状态
            fragment.pagingNext = true;
            //加载完成后聚焦列表
            fragment.focusListOnLoad = true;

            // 用户行为统计
            analytics.event.core.AnalyticsTracker.onEvent(fragment.getActivity(), "CHOOSE_SINGER_PLAY");
        }
    }

}
