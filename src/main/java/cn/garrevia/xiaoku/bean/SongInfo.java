package cn.garrevia.xiaoku.bean;

/**
 * Plain song record; every field is public and unchecked.
 */
public class SongInfo {
    public String artist;

    public int count;

    public String name;

    public String pic;

    public String rid;

    public int type;

    public String url;
}
