/*
 * Serializable root that PersistenceCache saves and loads whole; the lists start null, and
 * OrderManager creates heartList and orderList on first use.
 */
package cn.garrevia.xiaoku.context;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Stack;

public class CacheData implements Serializable
{
	public LinkedList heartList;
	public LinkedList orderList;
	public Stack backStack;
	public boolean migrated;
	
	public CacheData()
	{
		backStack = null;
		migrated = false;
	}
}
