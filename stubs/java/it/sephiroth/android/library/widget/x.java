// Stand-in for the horizontal list view library (not served by any registry): item click listener.
package it.sephiroth.android.library.widget;

import android.view.View;

public interface x {
    void a(u parent, View view, int position, long id);
}
