/*
 * Timer task that, on each run, posts message code 898 to the activity's messageHandler, handing
 * the paging step over to that handler's thread.
 */
package cn.garrevia.xiaoku.activity;

import java.util.TimerTask;

/**
 * MainActivity 自动滚动定时任务
 * 
 * 功能描述:
 * - 定时向消息处理器发送滚动消息（898）
 */
class MainAutoScrollTask extends TimerTask {

    final MainActivity activity;

    MainAutoScrollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageHandler.obtainMessage(898).sendToTarget();
    }
}
