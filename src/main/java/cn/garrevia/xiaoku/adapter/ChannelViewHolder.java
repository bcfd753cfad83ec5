package cn.garrevia.xiaoku.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a channel row's image, delete button and name views.
 */
class ChannelViewHolder {
	ImageView background, deleteButton;
	TextView nameView;
}
