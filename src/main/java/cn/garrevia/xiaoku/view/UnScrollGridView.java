/*
 * GridView that measures itself tall enough for all of its rows, so it shows every item inside a
 * scrolling parent instead of scrolling on its own.
 */
package cn.garrevia.xiaoku.view;

import android.widget.GridView;

public class UnScrollGridView extends GridView {

	public UnScrollGridView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public UnScrollGridView(android.content.Context context) {
		super(context);
	}

	public UnScrollGridView(android.content.Context context, final android.util.AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps the mode in the top two bits, so the maximum size is shifted right by
		// 2 to fit the remaining bits; AT_MOST with this bound makes GridView measure its full
		// content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
