package cn.garrevia.xiaoku.manager;

import java.util.List;

/**
 * Callbacks for changes of the singer list and of the heart list.
 */
public interface OrderListener
{
	public abstract void onSingersChanged(List list);

	public abstract void onHeartsChanged(List list);
}
