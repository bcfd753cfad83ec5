package cn.garrevia.xiaoku.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a song row's text, new-marker and playing-indicator views.
 */
class SongViewHolder {
	TextView nameView, artistView;
	ImageView newIcon;
	ImageView playingBg;
	ImageView playingAnim;
}
