/*
 * Plays a single clicked MV search result. The chosen MvInfo is placed alone in a new list, which
 * becomes the player's cached list. An order titled for the MV search channel, with the MV tag as
 * its rid, is then played as source type 6. pendingPlayback is set so that later loads refocus the
 * list, and the play is reported to analytics.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;

import java.util.ArrayList;
import java.util.List;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchMvFragment fragment;

    SearchItemClickListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List list = new ArrayList();
        list.add((MvInfo) this.fragment.searchResults.get(position));
        this.fragment.playerManager.setCachedList(list);
        Order order = new Order();
        order.title = "MV搜索频道";
        order.rid = Constants.mvTag;
        this.fragment.playerManager.play(6, order);
        this.fragment.pendingPlayback = true;
        analytics.event.core.AnalyticsTracker.onEvent(this.fragment.getActivity(), "SEARCH_MV_PLAY_PLAY");
    }
}
