package cn.garrevia.xiaoku.activity;

import android.os.Handler;
import android.os.Message;

/**
 * MainActivity 自动滚动消息处理器
 * 
 * 功能描述:
 * - 处理自动滚动消息
 * - 切换到下一个页面
 * - 控制滚动启用状态
 * 
 * 滚动逻辑:
 * - 仅在 scrollEnabled=true 时滚动
 * - 切换到下一个页面: (currentItem + 1) % size
 */
class MainScrollHandler extends Handler {

    final MainActivity activity;

    MainScrollHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Focus on a scroll channel sets scrollEnabled to false, so ticks are ignored while the
        // user is on it.
        if (msg.what == 898 && activity.scrollEnabled) {
            // Wraps to page 0 after the last page; an empty scrollChannels would throw on the
            // modulo by zero.
            activity.scrollPager.setCurrentItem((activity.selectedPage + 1) % activity.scrollChannels.size());
        }
    }
}
