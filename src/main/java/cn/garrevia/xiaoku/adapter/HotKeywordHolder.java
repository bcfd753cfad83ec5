/*
 * Holds a keyword row's label view, stored as the row tag.
 */
package cn.garrevia.xiaoku.adapter;

import android.widget.TextView;

class HotKeywordHolder {
	TextView label;
}
