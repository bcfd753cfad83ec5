package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import cn.garrevia.xiaoku.R;

/**
 * LazyModeActivity 频道焦点监听器
 * 
 * 功能描述:
 * - 处理频道的焦点变化
 * - 切换选择器背景
 * 
 * 焦点处理:
 * - 获得焦点: 设置频道选择器背景（channel_grid_selector）
 * - 失去焦点: 设置普通背景（bg_grid_item_normal）
 */
class LazyChannelFocusListener implements OnFocusChangeListener {

    final LazyModeActivity activity;

    LazyChannelFocusListener(LazyModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both branches touch activity.selectedView, not the view v whose focus changed, and do
        // nothing while it is null.
        if (hasFocus) {
            // The container id must exist inside selectedView, or findViewById returns null and
            // setBackgroundResource throws.
            if (activity.selectedView != null) {
                activity.selectedView
                        .findViewById(R.id.fl_item_grid_lazy_container)
                        .setBackgroundResource(R.drawable.channel_grid_selector);
            }
        } else {
            if (activity.selectedView != null) {
                activity.selectedView
                        .findViewById(R.id.fl_item_grid_lazy_container)
                        .setBackgroundResource(R.drawable.bg_grid_item_normal);
            }
        }
    }
}
