/*
 * Heart MV record; HeartDao persists only rid, name, artist and mvFrom.
 */
package cn.garrevia.xiaoku.bean;

public class MvInfo{
	public boolean checked;
	public String rid;
	public String name;
	public String artist;
	public String album;
	public int mvFrom;
	public String url;
}
