/*
 * Records the key view the keyboard grid last selected in the fragment's selectedView, which the
 * keyboard focus listener restyles. When nothing is selected, the previous view is kept.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;
import android.widget.AdapterView;

class KeyboardItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final KeyboardFragment fragment;

    KeyboardItemSelectedListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.selectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
