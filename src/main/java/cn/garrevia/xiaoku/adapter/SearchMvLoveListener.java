/*
 * Toggles one search result in OrderManager's hearts, using mv.checked as the current state. Each
 * click updates OrderManager, shows a toast at the top with the name in yellow, swaps the row's
 * love icon and flips mv.checked. Only the adding path logs an analytics event.
 */
package cn.garrevia.xiaoku.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.utils.ToastUtils;

class SearchMvLoveListener implements View.OnClickListener {
	final SearchMvAdapter adapter;
	private final MvInfo mv;
	private final SearchMvHolder holder;

	SearchMvLoveListener(SearchMvAdapter adapter, MvInfo mv,
			SearchMvHolder holder) {
		this.adapter = adapter;
		this.mv = mv;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (mv.checked) {
			OrderManager.getInstance().removeHeart(mv.rid);

			SpannableString ss = new SpannableString("您已取消收藏" + mv.name);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.YELLOW);
			// The span starts at 6, the length of the fixed prefix, so only mv.name turns yellow.
			// The offset must change if the prefix text changes.
			ss.setSpan(fcs, 6, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ToastUtils.showToastAt(ss, false, Gravity.TOP);
			holder.loveButton.setBackgroundResource(R.drawable.bt_search_mv_love);
			mv.checked = false;
		} else {
			// 添加收藏
			OrderManager.getInstance().addHeart(mv, 1);

			SpannableString ss = new SpannableString("您已收藏" + mv.name);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.YELLOW);
			// Here the prefix is 4 characters long, so the yellow span again covers only the name.
			ss.setSpan(fcs, 4, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ToastUtils.showToastAt(ss, false, Gravity.TOP);
			holder.loveButton.setBackgroundResource(R.drawable.bt_search_mv_loved);
			mv.checked = true;
			
			analytics.event.core.AnalyticsTracker.onEvent(adapter.activity, "SEARCH_MV_LOVE_MAIN");
		}
	}
}
