/*
 * Runs when grid selection moves. It hides the previous item's play icon and shrinks that item,
 * then shows the new item's icon, enlarges the item and stores both in selectedGridItem and
 * selectedPlayIcon. On a row change it scrolls mainScroll to keep the new row visible, and it
 * points up-focus from the left columns at the current scroll channel. lastGridPosition carries
 * the previous position between calls.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;

import cn.garrevia.xiaoku.R;

/**
 * MainActivity Grid项选择监听器
 * 
 * 功能描述:
 * - 处理Grid项的选择
 * - 更新Grid项的UI状态
 * - 设置Grid向上的焦点目标
 * - 优化滚动体验
 * 
 * UI 更新:
 * - 取消上一项的选中效果
 * - 显示当前项的播放图标
 * - 应用缩放动画效果
 * - 跨行选择时滚动页面
 */
class MainGridSelectedListener implements OnItemSelectedListener {

    final MainActivity activity;

    MainGridSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view,
                               int position, long id) {
        // The item and icon fields are set together below, so a non-null selectedGridItem means
        // selectedPlayIcon is set as well.
        if (activity.selectedGridItem != null) {
            activity.selectedPlayIcon.setVisibility(View.INVISIBLE);
            activity.selectedGridItem.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.grid_checked_scale_in));
        }
        if (view != null) {
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.iv_item_grid_channel_play);
            imageView.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.grid_checked_scale_out));
            activity.selectedGridItem = view;
            activity.selectedPlayIcon = imageView;
            // lastGridPosition holds the last selected grid position, so a jump of more than one means
            // a row change rather than a step within the row.
            if (Math.abs(position - activity.lastGridPosition) > 1) {
                // Moving down scrolls by dimen_140dp when the item's bottom passes mainScroll's
                // height minus localLayout's height minus dimen_20dp.
                if (position > activity.lastGridPosition
                        && view.getBottom() > activity.mainScroll.getHeight()
                        - activity.localLayout.getHeight()
                        - activity.getResources().getDimension(
                                        R.dimen.dimen_20dp)) {
                    activity.mainScroll.smoothScrollBy(
                            0,
                            (int) activity.getResources().getDimension(
                                    R.dimen.dimen_140dp));
                }
                // Moving up scrolls by dimen_m_140dp when the item's top lies above mainScroll's
                // current scroll offset.
                if (position < activity.lastGridPosition
                        && view.getTop() < activity.mainScroll.getScrollY()) {
                    activity.mainScroll
                            .smoothScrollBy(
                                    0,
                                    (int) activity.getResources().getDimension(
                                            R.dimen.dimen_m_140dp));
                }
            }
        }
        // Treats the grid as four columns. Positions whose index mod 4 is 0 or 1, such as 5 (5 % 4
        // = 1), send up-focus to scroll view 2000 + selectedPage. The other columns set the
        // up-focus id to 0.
        if (position % 4 <= 1) {
            activity.channelGrid
                    .setNextFocusUpId(activity.selectedPage + 2000);
        } else {
            activity.channelGrid.setNextFocusUpId(0);
        }
        // This is updated even when view is null, so the next row-change test compares against
        // this position.
        activity.lastGridPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
