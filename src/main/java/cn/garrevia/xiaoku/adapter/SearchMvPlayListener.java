/*
 * Opens PlayActivity for one search result. It caches a one-item list holding the MV in
 * PlayerManager, then passes an Order built for MV search with rid Constants.mvTag as "channel"
 * and mode 6. Last, it logs an analytics event.
 */
package cn.garrevia.xiaoku.adapter;

import android.content.Intent;
import android.view.View;

import cn.garrevia.xiaoku.activity.PlayActivity;
import cn.garrevia.xiaoku.context.Constants;
import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;

import java.util.ArrayList;
import java.util.List;

class SearchMvPlayListener implements View.OnClickListener {
	final SearchMvAdapter adapter;
	private final MvInfo mv;

	SearchMvPlayListener(SearchMvAdapter adapter, MvInfo mv) {
		this.adapter = adapter;
		this.mv = mv;
	}

	@Override
	public void onClick(View v) {
		List mvs = new ArrayList();
		mvs.add(mv);
		
		PlayerManager.getInstance().setCachedList(mvs);

		Intent intent = new Intent(adapter.activity, PlayActivity.class);
		
		Order order = new Order();
		order.title = "MV搜索频道";
		order.rid = Constants.mvTag;
		// putExtra accepts the Order only because Order is Serializable or Parcelable.
		intent.putExtra("channel", order);
		
		intent.putExtra("mode", 6);

		adapter.activity.startActivity(intent);
		
		analytics.event.core.AnalyticsTracker.onEvent(adapter.activity, "SEARCH_MV_PLAY_MAIN");
	}
}
