/*
 * Tracks, for a ListView inside a ScrollView, which row is selected and which child of that row,
 * chosen from childIds, is activated. Three listener objects share its package-private fields:
 * selection sets selectedView and selectedPosition, left and right keys change childIndex, and
 * clicks go to activeChildView. The constructor registers them, and this object as focus listener,
 * on the list.
 */
package cn.garrevia.xiaoku.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.garrevia.xiaoku.R;

public class ListSelectionHelper implements View.OnFocusChangeListener {
	View selectedView = null;
	int selectedPosition;

	private ListView listView;
	Context context;
	ScrollView scrollView;
	View activeChildView = null;

	int childIndex = 0;
	int[] childIds = {R.id.tv_item_singer_channel_name, R.id.iv_item_singer_delete };

	private AdapterView.OnItemSelectedListener itemSelectedListener = new ListItemSelectedListener(this);
	private View.OnKeyListener keyListener = new KeyNavListener(this);
	private AdapterView.OnItemClickListener itemClickListener  = new ItemClickListener(this);

	public ListSelectionHelper(ListView listView, int [] childIds, ScrollView scrollView, Context context) {
		this.listView = listView;
		this.childIds = childIds;
		this.scrollView = scrollView;
		this.context = context;

		listView.setOnItemSelectedListener(itemSelectedListener);
		listView.setOnKeyListener(keyListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnFocusChangeListener(this);
	}

	/**
	 * Only stores the index; it takes effect at the next activateChild, such as the next row
	 * selection.
	 */
	public void setChildIndex(int index) {
		this.childIndex = index;
	}

	/**
	 * Does nothing, not even storing index, until a row has been selected; index must lie within
	 * childIds.
	 */
	public void activateChild(int index) {
		if (selectedView != null) {
			if (activeChildView != null) {
				activeChildView.setActivated(false);
			}
			childIndex = index;
			activeChildView = selectedView.findViewById(childIds[childIndex]);
			if (activeChildView != null) {
				activeChildView.setActivated(true);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reacts only for the view with the lv_singer_channel id: gaining focus shows the icon and
		// activation on the selected row, losing it hides both.
		if (v.getId() == R.id.lv_singer_channel) {
			if (hasFocus) {
				if (selectedView != null) {
					selectedView.findViewById(R.id.iv_item_singer_img_play).setVisibility(View.VISIBLE);

					selectedView.findViewById(childIds[childIndex]).setActivated(true);
				}
			} else {
				if (selectedView != null) {
					selectedView.findViewById(R.id.iv_item_singer_img_play).setVisibility(View.INVISIBLE);

					selectedView.findViewById(childIds[childIndex]).setActivated(false);
				}
			}
		}
	}
}
