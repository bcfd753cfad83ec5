/*
 * Serves pages from the activity's scrollImages list, one prebuilt view per position. It adds a
 * view to the ViewPager when the pager asks for that position and removes it when the page is
 * dropped.
 */
package cn.garrevia.xiaoku.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * MainActivity 滚动页面适配器
 * 
 * 功能描述:
 * - 管理滚动页面的适配器
 * - 处理页面的创建和销毁
 * 
 * 页面管理:
 * - getCount: 返回页面数量
 * - isViewFromObject: 判断视图和对象是否匹配
 * - instantiateItem: 创建页面视图
 * - destroyItem: 销毁页面视图
 */
class MainPagerAdapter extends PagerAdapter {

    final MainActivity activity;

    MainPagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check matches
        // page to view.
        return view == object;
    }

    @Override
    public int getCount() {
        return activity.scrollImages.size();
    }

    /**
     * The page is removed by looking up its position in scrollImages, which finds the same view
     * only while the list is unchanged.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) activity.scrollImages.get(position));
    }

    /**
     * The same view object is reused on every call for a position, so it must already be detached
     * before it is added again.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) activity.scrollImages.get(position));
        return activity.scrollImages.get(position);
    }
}
