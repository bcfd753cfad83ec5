/*
 * Lazy singleton whose two lists live inside PersistenceCache's CacheData, so editing them edits
 * what saveCache writes, plus a heart list read through HeartDao. Singer changes are saved and
 * then announced through onSingersChanged; heart changes go to the database first and are then
 * reloaded and announced through onHeartsChanged. AppContext must be initialised before first use,
 * since the context is captured when the instance is built.
 */
package cn.garrevia.xiaoku.manager;

import android.content.Context;

import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.db.HeartDao;
import cn.garrevia.xiaoku.context.PersistenceCache;
import cn.common.lib.app.AppContext;
import cn.common.lib.log.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * Singleton combining the serialized singers and subscribed channels with the heart rows in the
 * database.
 */
public class OrderManager
{
	private static OrderManager instance;
	private List heartMvs;
	private LinkedList listeners;
	private LinkedList subscribedChannels;
	private LinkedList singers;
	private Context context = AppContext.context;

	public static OrderManager getInstance()
	{
		if (instance == null)
			instance = new OrderManager();
		return instance;
	}

	private OrderManager()
	{
		// Null lists in a fresh cache are replaced, so the fields below start non-null.
		if (PersistenceCache.getCache().heartList == null)
		{
			Logger.debug("OrderSerializeLogic", "sOrders is null");
			PersistenceCache.getCache().heartList = new LinkedList();
		}
		if (PersistenceCache.getCache().orderList == null)
		{
			Logger.debug("OrderSerializeLogic", "sOrders is null");
			PersistenceCache.getCache().orderList = new LinkedList();
		}
		// subscribedChannels aliases heartList and singers aliases orderList, so changes reach the
		// cache without copying.
		subscribedChannels = PersistenceCache.getCache().heartList;
		singers = PersistenceCache.getCache().orderList;
		heartMvs = HeartDao.queryAllMv(context);
		listeners = new LinkedList();
	}

	public void addListener(OrderListener listener)
	{
		if (listeners == null)
			listeners = new LinkedList();
		listeners.add(listener);
	}

	public void removeListener(OrderListener listener)
	{
		listeners.remove(listener);
	}

	public void notifySingersChanged(List singers)
	{
		int index = 0;
		while (index < listeners.size())
		{
			OrderListener listener = (OrderListener) listeners.get(index);
			if (listener != null)
				listener.onSingersChanged(singers);
			index++;
		}
	}

	public void notifyHeartsChanged(List hearts)
	{
		int index = 0;
		while (index < listeners.size())
		{
			OrderListener listener = (OrderListener) listeners.get(index);
			if (listener != null)
				listener.onHeartsChanged(hearts);
			index++;
		}
	}

	/**
	 * Saves first, then notifies with the singer list.
	 */
	protected void persistAndNotify()
	{
		savePersistence();
		notifySingersChanged(singers);
	}

	/**
	 * Reloads from the database and sends the heart list through onHeartsChanged.
	 */
	protected void reloadHearts()
	{
		heartMvs = HeartDao.queryAllMv(context);
		notifyHeartsChanged(heartMvs);
	}

	public List getSubscribedChannels()
	{
		return subscribedChannels;
	}

	/**
	 * Clears the shared list without saving or notifying; saveNow persists it.
	 */
	public void clearSubscribedChannels()
	{
		if (subscribedChannels != null)
			subscribedChannels.clear();
	}

	public List getSingers()
	{
		return singers;
	}

	public List getHeartMvs()
	{
		return heartMvs;
	}

	public void addOrder(Order order)
	{
		boolean exist = false;
		int i = 0;
		// Full scan by rid; an Order whose rid is already present is ignored without saving or
		// notifying.
		while (i < singers.size())
		{
			if (((Order) singers.get(i)).rid.equals(order.rid))
				exist = true;
			i++;
		}
		if (!exist)
		{
			// New singers go to the end, keeping insertion order.
			singers.addLast(order);
			persistAndNotify();
		}
	}

	/**
	 * Returns -1 for a null order and 0 otherwise, whether or not a match was found.
	 */
	public int removeOrder(Order order)
	{
		int result = 0;
		if (order == null)
		{
			result = -1;
		} else
		{
			int i = 0;
			while (i < singers.size())
			{
				if (((Order) singers.get(i)).rid.equals(order.rid))
				{
					// Each removal saves and notifies right away.
					singers.remove(i);
					persistAndNotify();
				}
				i++;
			}
		}
		return result;
	}

	/**
	 * Overwrites mvFrom on the caller's object before the insert.
	 */
	public void addHeart(MvInfo heart, int mvFrom)
	{
		heart.mvFrom = mvFrom;
		HeartDao.insertMv(heart, context);
		reloadHearts();
	}

	public int removeHeart(String rid)
	{
		HeartDao.deleteMv(rid, context);
		reloadHearts();
		return 0;
	}

	/**
	 * Queries the database directly rather than the cached heartMvs.
	 */
	public boolean isHearted(String rid)
	{
		return HeartDao.containsMv(rid, context);
	}

	/**
	 * Always returns 0; save errors are only logged by PersistenceCache.
	 */
	public int saveNow()
	{
		savePersistence();
		return 0;
	}

	private void savePersistence()
	{
		PersistenceCache.saveCache();
	}
}
