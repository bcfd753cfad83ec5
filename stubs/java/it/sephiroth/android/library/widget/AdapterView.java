// Stand-in for the horizontal list view library (not served by any registry): its AdapterView type,
// with the item click listener and the item selection listener (onItemSelected(parent, view,
// position, id) on a new selection, onNothingSelected(parent) when nothing is selected).
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public abstract class AdapterView extends HorizontalScrollView {
    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView parent, View view, int position, long id);

        void onNothingSelected(AdapterView parent);
    }
}
