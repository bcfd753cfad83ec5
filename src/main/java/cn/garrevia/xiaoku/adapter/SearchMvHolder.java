/*
 * Caches a result row's index, name, artist and button views.
 */
package cn.garrevia.xiaoku.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchMvHolder {
	TextView index;
	TextView name;
	TextView artist;
	ImageView playButton;
	ImageView loveButton;
}
