/*
 * Callbacks for one loaded MV, a loaded MV list, and the end of an MV request.
 */
package cn.garrevia.xiaoku.manager;

import cn.garrevia.xiaoku.bean.MvInfo;

import java.util.List;

public interface MvListener
{
	public abstract void onMvLoaded(MvInfo mvInfo);

	public abstract void onMvListLoaded(List list);

	public abstract void onMvRequestEnd();
}
