// Stand-in for the horizontal list view library (not served by any registry): its AdapterView type.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public abstract class u extends HorizontalScrollView {
    public u(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
