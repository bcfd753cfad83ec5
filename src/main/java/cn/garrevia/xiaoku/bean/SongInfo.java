/*
 * Public-field record of one song: ids, artist, name, position, duration and end type.
 */
package cn.garrevia.xiaoku.bean;

public class SongInfo {
    public String artist;

    public int position;

    public String name;

    public String sourceId;

    public String rid;

    public int duration;

    public String endType;
}
