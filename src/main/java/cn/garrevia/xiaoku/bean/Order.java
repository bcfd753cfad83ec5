/*
 * Serializable singer entry kept in the persisted list, where OrderManager treats an equal rid as
 * a duplicate.
 */
package cn.garrevia.xiaoku.bean;

import java.io.Serializable;

public class Order implements Serializable {
    public String artist;

    public String cover;

    public int mvFrom;

    public String rid;
    public int status = 0;
    public String title;
}
