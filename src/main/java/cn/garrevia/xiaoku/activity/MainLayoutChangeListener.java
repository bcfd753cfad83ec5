/*
 * After a layout of the channel grid, sizes the scroll banner and the four side buttons from the
 * grid's column count. It then unregisters itself so the sizing runs once. Each button's parent
 * must be a RelativeLayout for the casts to hold.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.widget.RelativeLayout;

import cn.common.lib.app.AppContext;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.utils.DimensionUtil;

/**
 * MainActivity 布局变化监听器
 * 
 * 功能描述:
 * - 监听频道网格布局变化
 * - 动态调整滚动视图布局
 * - 调整UI元素间距和尺寸
 * 
 * 布局调整:
 * - 计算频道项宽度
 * - 调整滚动视图宽度和边距
 * - 调整收藏、歌手、新热、往期按钮布局
 * - 完成后移除监听器
 */
class MainLayoutChangeListener implements OnLayoutChangeListener {

    final MainActivity activity;

    MainLayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Each column is taken as 180dp wide, and margin is the spare screen width per column. For
        // example, with a 1920px screen, 4 columns and 180dp = 270px, margin = (1920 − 1080) / 4 =
        // 210.
        int columns = activity.channelGrid.getNumColumns();
        float itemWidth = DimensionUtil.dpToPx(
                activity.channelGrid.getContext(), 180.0f);
        float margin = (AppContext.screenWidth - columns * itemWidth) / columns;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.scrollLayout
                .getLayoutParams();
        // The banner spans two columns plus one margin (2 × 270 + 210 = 750 in the example), with
        // half a margin (105) on its left, so it lines up with the grid cells.
        params.leftMargin = (int) (margin / 2.0f);
        params.width = (int) (itemWidth * 2 + margin);
        activity.scrollLayout.setLayoutParams(params);
        View heartLayout = activity
                .findViewById(R.id.fl_main_heart);
        // Heart and singer get half a margin on the right, while newhot and previous below get
        // margin + 2px. All four are one column wide.
        params = (RelativeLayout.LayoutParams) heartLayout.getLayoutParams();
        params.rightMargin = (int) (margin / 2.0f);
        params.width = (int) itemWidth;
        heartLayout.setLayoutParams(params);
        View singerLayout = activity
                .findViewById(R.id.fl_main_singer);
        params = (RelativeLayout.LayoutParams) singerLayout.getLayoutParams();
        params.rightMargin = (int) (margin / 2.0f);
        params.width = (int) itemWidth;
        singerLayout.setLayoutParams(params);
        View newHotLayout = activity
                .findViewById(R.id.fl_main_newhot);
        params = (RelativeLayout.LayoutParams) newHotLayout.getLayoutParams();
        params.rightMargin = (int) (margin + 2.0f);
        params.width = (int) itemWidth;
        newHotLayout.setLayoutParams(params);
        View previousLayout = activity
                .findViewById(R.id.fl_main_previous);
        params = (RelativeLayout.LayoutParams) previousLayout.getLayoutParams();
        params.rightMargin = (int) (margin + 2.0f);
        params.width = (int) itemWidth;
        previousLayout.setLayoutParams(params);
        // Removing activity.layoutChangeListener stops further calls only if this instance is the
        // value stored in that field.
        activity.channelGrid.removeOnLayoutChangeListener(activity.layoutChangeListener);
    }
}
