/*
 * Moves the highlight when grid selection changes. The prior item loses its play icon and shrinks,
 * and the new item shows its icon and grows. selectedItem and selectedIndex record the new state
 * for the activity.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import cn.garrevia.xiaoku.R;

/**
 * OldChannelActivity Grid项选择监听器
 * 
 * 功能描述:
 * - 处理Grid项的选择
 * - 更新Grid项的UI状态
 * 
 * UI 更新:
 * - 取消上一项的选中效果
 * - 显示当前项的播放图标
 * - 应用缩放动画效果
 */
class OldChannelSelectedListener implements OnItemSelectedListener {

    final OldChannelActivity activity;

    OldChannelSelectedListener(OldChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view,
                               int position, long id) {
        // Null before the first selection, when there is no earlier item to reset.
        if (activity.selectedItem != null) {
            activity.selectedItem.findViewById(R.id.iv_item_grid_channel_play).setVisibility(View.INVISIBLE);
            activity.selectedItem.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.grid_checked_scale_in));
        }
        // When view is null, selectedItem keeps the old view, whose icon was just hidden.
        if (view != null) {
            view.findViewById(R.id.iv_item_grid_channel_play).setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.grid_checked_scale_out));
            activity.selectedItem = view;
        }
        // This is set even when view is null, so the index can point at a position with no
        // highlighted item.
        activity.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
