/*
 * A page of results; the shown callbacks read only items.
 */
package cn.garrevia.xiaoku.bean;

import java.util.List;

public class PagedList
{
	public List items;
	public int hits;
	public int page;
}
