/*
 * Keeps the banner's UI in step with the pager. On each page selection it marks the matching
 * indicator and shows that channel's title. It also records selectedPage and points left-focus
 * from the newhot and previous buttons at that page's scroll view.
 */
package cn.garrevia.xiaoku.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;

/**
 * MainActivity 页面切换监听器
 * 
 * 功能描述:
 * - 监听ViewPager页面切换
 * - 更新指示器状态
 * - 更新标题文本
 * - 更新导航按钮焦点
 * 
 * 页面切换处理:
 * - 更新所有指示器图标
 * - 更新当前选中索引
 * - 更新滚动标题
 * - 更新新热、往期按钮的左侧焦点
 */
class MainPageChangeListener implements OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ImageView iv;
        // indicatorViews, scrollChannels and the pager pages are all indexed by the same position,
        // so they must share length and order.
        for (int i = 0; i < activity.indicatorViews.size(); i++) {
            if (i == position) {
                iv = (ImageView) ((View) activity.indicatorViews.get(i)).findViewById(R.id.iv_indicator_scroll);
                iv.setImageResource(R.drawable.scroll_indicator_select);
            } else {
                iv = (ImageView) ((View) activity.indicatorViews.get(i)).findViewById(R.id.iv_indicator_scroll);
                iv.setImageResource(R.drawable.scroll_indicator_normal);
            }
        }
        activity.scrollTitle.setText(((Order) activity.scrollChannels.get(position)).title);
        // The auto-scroll handler advances from this value, so it must track the visible page.
        activity.selectedPage = position;
        // Scroll view ids are 2000 plus index, so page 2 sends left focus to id 2002.
        activity.newHotLayout.setNextFocusLeftId(position + 2000);
        activity.previousLayout.setNextFocusLeftId(position + 2000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
