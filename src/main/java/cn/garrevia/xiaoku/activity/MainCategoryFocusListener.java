/*
 * Reacts to focus on a scroll-channel view. Gaining focus shows the play icon, lightens the
 * background, pauses auto-scroll and pages to that channel. Losing focus restores the icon and
 * background and resumes auto-scroll.
 */
package cn.garrevia.xiaoku.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import cn.garrevia.xiaoku.R;

/**
 * MainActivity 滚动频道焦点变化监听器
 *
 * 功能描述：
 * - 监听滚动频道视图的焦点变化（ID 为 2000 + 索引）
 * - 控制自动滚动的启用/禁用
 * - 更新UI状态和页面位置
 *
 * 焦点行为：
 * - 获得焦点：禁用自动滚动，显示播放图标，高亮背景，切换到对应页面
 * - 失去焦点：启用自动滚动，隐藏播放图标，普通背景
 */
class MainCategoryFocusListener implements OnFocusChangeListener {

    final MainActivity activity;

    MainCategoryFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.scrollPlayIcon.setVisibility(View.VISIBLE);
            activity.scrollLayout
                    .setBackgroundResource(R.drawable.main_scroll_bg_light);
            activity.scrollEnabled = false;
            // View ids are 2000 plus the channel index, so id 2003 selects page 3. Any other id
            // yields a wrong or negative page.
            activity.selectedPage = v.getId() - 2000;
            activity.scrollPager.setCurrentItem(activity.selectedPage);
        } else {
            activity.scrollPlayIcon.setVisibility(View.INVISIBLE);
            activity.scrollLayout
                    .setBackgroundResource(R.drawable.main_scroll_bg_shadow);
            activity.scrollEnabled = true;
        }
    }
}
