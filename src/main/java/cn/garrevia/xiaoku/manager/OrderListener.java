package cn.garrevia.xiaoku.manager;

import java.util.List;

/**
 * Callbacks for order and heart changes; OrderManager swaps which list each receives.
 */
public interface OrderListener
{
	public abstract void onHeartChanged(List list);

	public abstract void onOrderChanged(List list);
}
