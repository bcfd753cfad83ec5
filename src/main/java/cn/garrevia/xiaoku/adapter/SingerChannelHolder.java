/*
 * Holds a singer row's name view, stored as the row tag.
 */
package cn.garrevia.xiaoku.adapter;

import android.widget.TextView;

class SingerChannelHolder {
	TextView name;
}
