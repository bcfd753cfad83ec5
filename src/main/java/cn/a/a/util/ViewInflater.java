/*
 * Inflates a layout with no parent view, reusing the LayoutInflater taken from the context of the
 * first call.
 */
package cn.a.a.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflater {
	private static LayoutInflater inflater = null;
	
	public static View inflate (Context context, int layout) {
		if (inflater == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		return inflater.inflate(layout, null);
	}
}
