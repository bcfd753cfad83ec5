/*
 * Moves the activated child within the selected row with D-pad left and right, on key-down only.
 */
package cn.garrevia.xiaoku.utils;

import android.view.KeyEvent;
import android.view.View;

class KeyNavListener implements View.OnKeyListener {
    final ListSelectionHelper owner;

    KeyNavListener(ListSelectionHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int newIndex = -1;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    newIndex = owner.childIndex + 1;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    newIndex = owner.childIndex - 1;
                    break;
            }

            // Out-of-range moves return false so the list handles the key itself; with two child
            // ids, right from index 1 gives 2, which fails, and nothing is consumed.
            if (newIndex >= 0 && newIndex < owner.childIds.length) {
                owner.activateChild(newIndex);
                return true;
            }
        }

        return false;
    }
}
