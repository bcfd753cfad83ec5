// Stand-in for the horizontal list view library (not served by any registry): item selection listener
// (a(parent, view, position, id) on a new selection, a(parent) when nothing is selected).
package it.sephiroth.android.library.widget;

import android.view.View;

public interface z {
    void a(u parent, View view, int position, long id);

    void a(u parent);
}
