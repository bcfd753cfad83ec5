/*
 * Moves the binder's highlighted button one column left or right on D-pad key-down, consuming only
 * moves that stay within buttonIds.
 */
package cn.garrevia.xiaoku.view;

import android.view.KeyEvent;
import android.view.View;

class SearchMvKeyListener implements View.OnKeyListener {

    final MvItemButtonBinder binder;

    SearchMvKeyListener(MvItemButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up and repeat actions other than ACTION_DOWN are passed on unconsumed, so each press
        // moves at most once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // -1 stands for no move; any key other than left or right leaves it at -1, which the range
        // check below rejects.
        int newIndex = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                newIndex = binder.selectedIndex - 1;
                System.out.println(newIndex);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                newIndex = binder.selectedIndex + 1;
                System.out.println(newIndex);
                break;
        }

        // With two buttons and index 1, RIGHT gives 2, which fails this check, so the key is
        // returned unconsumed and the list handles it normally.
        if ((newIndex >= 0) && (newIndex < binder.buttonIds.length)) {
            binder.setSelectedButton(newIndex);
            return true;
        }
        return false;
    }
}
