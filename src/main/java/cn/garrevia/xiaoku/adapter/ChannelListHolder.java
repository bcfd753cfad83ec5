/*
 * Holds a channel row's title view, kept as the row tag.
 */
package cn.garrevia.xiaoku.adapter;

import android.widget.TextView;

class ChannelListHolder {
	TextView title;
}
