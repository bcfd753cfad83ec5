/*
 * On each list selection, moves the play icon to the new row, scrolls the enclosing ScrollView by
 * 100 dp when the row nears an edge, and reapplies the current child activation to the new row.
 */
package cn.garrevia.xiaoku.utils;

import android.view.View;
import android.widget.AdapterView;

import cn.garrevia.xiaoku.R;

class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ListSelectionHelper owner;

    ListItemSelectedListener(ListSelectionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (owner.selectedView != null) {
            owner.selectedView.findViewById(R.id.iv_item_singer_img_play).setVisibility(View.INVISIBLE);
        }
        // Compared with the previous position to find the direction; selectedPosition starts at 0,
        // so first selecting row 0 scrolls neither way.
        if (position > owner.selectedPosition) {
            if (view.getBottom() > owner.scrollView.getHeight() - DimensionUtil.dpToPx(owner.context, 100.0F)) {
                owner.scrollView.smoothScrollBy(0, DimensionUtil.dpToPx(owner.context, 100.0F));
            }
        }
        if (position < owner.selectedPosition) {
            if (view.getTop() < owner.scrollView.getScrollY()) {
                owner.scrollView.smoothScrollBy(0, DimensionUtil.dpToPx(owner.context, -100.0F));
            }
        }
        view.findViewById(R.id.iv_item_singer_img_play).setVisibility(View.VISIBLE);
        owner.selectedView = view;
        owner.selectedPosition = position;

        // Keeps the same child index, so the same column stays active when moving between rows.
        owner.activateChild(owner.childIndex);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
