/*
 * Receives a singer's MV list for PlayerManager: failures and empty results show a centered toast
 * after the base handling, and success replaces the owner's MV list, notifies listeners, then
 * passes the unchanged currentIndex to selectIndex.
 */
package cn.garrevia.xiaoku.manager;

import android.view.Gravity;

import cn.garrevia.xiaoku.bean.PagedList;
import cn.garrevia.xiaoku.utils.ToastUtils;

class SingerMvCallback extends SongLoadCallback
{
	final PlayerManager owner;

	SingerMvCallback(PlayerManager playerManager)
	{
		owner = playerManager;
	}

	@Override
	public void onFailure(Throwable throwable, String content)
	{
		super.onFailure(throwable, content);
		ToastUtils.showToastAt("该歌手暂无其他MV", false, Gravity.CENTER);
	}

	@Override
	public void onEmpty()
	{
		super.onEmpty();
		ToastUtils.showToastAt("该歌手暂无其他MV", false, Gravity.CENTER);
	}

	@Override
	public void onSuccess(PagedList pagedList)
	{
		owner.mvList = pagedList.items;
		owner.notifyListChanged(owner.mvList);
		owner.selectIndex(owner.currentIndex);
	}
}
