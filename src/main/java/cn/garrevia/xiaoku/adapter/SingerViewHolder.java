package cn.garrevia.xiaoku.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a singer row's avatar and name views.
 */
class SingerViewHolder {
	TextView nameView;
	ImageView avatar;
}
