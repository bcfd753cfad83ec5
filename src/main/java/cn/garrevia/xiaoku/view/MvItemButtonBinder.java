/*
 * Tracks which button in the selected row of a list is highlighted, so a D-pad can move between a
 * row's buttons as well as between rows. Three listeners in this package share the binder's
 * package-visible fields. The selection listener records the row view and its adapter position and
 * re-highlights the current button column in the new row. The key listener shifts that column left
 * or right within buttonIds, and the click listener passes a row click on to the highlighted
 * button. When MainApplication.isApi18Plus is set, focus changes on the list switch the selected
 * row between a focused and an unfocused look.
 */
package cn.garrevia.xiaoku.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.common.lib.app.AppContext;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.context.MainApplication;

import java.util.List;

public class MvItemButtonBinder implements View.OnFocusChangeListener {

	/**
	 * List whose selection drives the binder; its constructor installs the selection, key and
	 * click listeners on it.
	 */
	private ListView listView;

	/**
	 * Read by index selectedPosition to choose the love button's image from each item's checked
	 * flag, so it must be set before the list gains or loses focus.
	 */
	private List<MvInfo> items;

	public void setItems(List<MvInfo> items) {
		this.items = items;
	}

	/**
	 * Column index into buttonIds, not an adapter position; it is kept across row changes, so
	 * moving to another row keeps the same button column.
	 */
	int selectedIndex = 0;
	/**
	 * Button view that is currently activated; it is deactivated before another one is picked, so
	 * at most one is activated through this binder.
	 */
	View selectedButton = null;
	/**
	 * Stays null until the first onItemSelected, and until then setSelectedButton does nothing.
	 */
	View selectedRow = null;
	// 默认两个按钮：播放 收藏，自定义可以传按钮id
	int[] buttonIds = new int[] { R.id.bt_mv_play, R.id.bt_mv_love };

	/**
	 * Adapter position of selectedRow; the click listener compares it with the clicked position.
	 */
	int selectedPosition = 0;

	/**
	 * The listener fields below are set by their initializers before this body runs, so the
	 * set...Listener calls never receive null; the passed buttonIds replaces the default pair.
	 */
	public MvItemButtonBinder(ListView listView, int[] buttonIds) {
		this.listView = listView;
		this.buttonIds = buttonIds;

		listView.setOnItemSelectedListener(itemSelectedListener);
		listView.setOnKeyListener(keyListener);
		listView.setOnItemClickListener(itemClickListener);
		if (MainApplication.isApi18Plus) {
			listView.setOnFocusChangeListener(this);
		}
		// If the selector XML cannot be read, only the stack trace is printed and textColors stays
		// null.
		try {
			textColors = ColorStateList.createFromXml(AppContext.context.getResources(),
					AppContext.context.getResources().getXml(R.drawable.list_item_text_color_selector));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each listener holds this binder and reads or writes its fields directly.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new SearchMvItemSelectedListener(this);

	private View.OnKeyListener keyListener = new SearchMvKeyListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new SearchMvItemClickListener(this);

	/**
	 * position is an index into buttonIds; for example, 1 with the default ids looks up bt_mv_love
	 * in the selected row and activates it.
	 */
	public void setSelectedButton(int position) {
		if (selectedRow == null) {
			return;
		}
		if (selectedButton != null) {
			selectedButton.setActivated(false);
		}
		this.selectedIndex = position;
		// If the row has no view with this id the lookup gives null, so nothing is activated, but
		// selectedIndex is still updated.
		selectedButton = selectedRow.findViewById(buttonIds[selectedIndex]);
		if (selectedButton != null) {
			selectedButton.setActivated(true);
		}
	}

	ColorStateList textColors = null;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the search MV list is restyled; focus changes from any other view are ignored.
		if (v.getId() != R.id.lv_search_mv) {
			return;
		}
		if (hasFocus) {
			if (selectedRow != null) {
				((TextView) selectedRow.findViewById(R.id.tv_search_mv_index)).setTextColor(textColors);
				((TextView) selectedRow.findViewById(R.id.tv_search_mv_name)).setTextColor(textColors);
				((TextView) selectedRow.findViewById(R.id.tv_search_mv_artist)).setTextColor(textColors);
				selectedRow.findViewById(R.id.bt_mv_play)
						.setBackgroundResource(R.drawable.bt_search_mv_play);
				selectedRow.findViewById(R.id.ll_detail_item).
						setBackgroundResource(R.drawable.search_mv_item_selector);
				// The checked flag of the item at selectedPosition chooses the filled or the empty
				// love image.
				if (items.size() >= 0 && items.get(selectedPosition).checked) {
					selectedRow.findViewById(R.id.bt_mv_love)
							.setBackgroundResource(R.drawable.bt_search_mv_loved);
				} else {
					selectedRow.findViewById(R.id.bt_mv_love)
							.setBackgroundResource(R.drawable.bt_search_mv_love);
				}
			} else if (listView.getCount() > 0) {
				// With no row selected yet, the first visible child is styled instead, and the
				// love image still follows the item at selectedPosition, which is 0 until a
				// selection is made.
				if (listView.getChildAt(0) != null) {
					((TextView) listView.getChildAt(0).findViewById(R.id.tv_search_mv_index)).setTextColor(textColors);
					((TextView) listView.getChildAt(0).findViewById(R.id.tv_search_mv_name)).setTextColor(textColors);
					((TextView) listView.getChildAt(0).findViewById(R.id.tv_search_mv_artist)).setTextColor(textColors);
					listView.getChildAt(0).findViewById(R.id.bt_mv_play)
							.setBackgroundResource(R.drawable.bt_search_mv_play);
					listView.getChildAt(0).findViewById(R.id.ll_detail_item).
							setBackgroundResource(R.drawable.search_mv_item_selector);
					if (items.get(selectedPosition).checked) {
						listView.getChildAt(0).findViewById(R.id.bt_mv_love)
								.setBackgroundResource(R.drawable.bt_search_mv_loved);
					} else {
						listView.getChildAt(0).findViewById(R.id.bt_mv_love)
								.setBackgroundResource(R.drawable.bt_search_mv_love);
					}
				}
			}

		} else {
			// On focus loss only the recorded row is reset: white text, transparent background and
			// the normal button images; if no row was ever selected, nothing changes.
			if (selectedRow != null) {
				((TextView) selectedRow.findViewById(R.id.tv_search_mv_index)).setTextColor(Color.WHITE);
				((TextView) selectedRow.findViewById(R.id.tv_search_mv_name)).setTextColor(Color.WHITE);
				((TextView) selectedRow.findViewById(R.id.tv_search_mv_artist)).setTextColor(Color.WHITE);
				selectedRow.findViewById(R.id.bt_mv_play)
						.setBackgroundResource(R.drawable.search_mv_play_normal);
				selectedRow.findViewById(R.id.ll_detail_item).setBackgroundResource(R.drawable.bg_transparent);
				if (items.get(selectedPosition).checked) {
					selectedRow.findViewById(R.id.bt_mv_love)
							.setBackgroundResource(R.drawable.bt_search_mv_loved_normal);
				} else {
					selectedRow.findViewById(R.id.bt_mv_love)
							.setBackgroundResource(R.drawable.bt_search_mv_love_normal);
				}
			}
		}

	}
}
