/*
 * Caches a grid cell's cover and title views for reuse.
 */
package cn.garrevia.xiaoku.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelGridHolder {
	ImageView cover;
	TextView title;
}
