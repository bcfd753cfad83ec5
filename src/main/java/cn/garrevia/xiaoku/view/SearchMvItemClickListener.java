package cn.garrevia.xiaoku.view;

import android.view.View;
import android.widget.AdapterView;

class SearchMvItemClickListener implements AdapterView.OnItemClickListener {

    final MvItemButtonBinder decorator;

    SearchMvItemClickListener(MvItemButtonBinder decorator) {
        this.decorator = decorator;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click is forwarded only when the highlighted button belongs to the clicked row.
        // Otherwise nothing happens.
        if (decorator.selectedButton != null && decorator.selectedPosition == position) {
            decorator.selectedButton.performClick();
        }
    }
}
