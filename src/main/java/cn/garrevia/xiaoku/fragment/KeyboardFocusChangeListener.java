/*
 * Restyles the keyboard fragment's last selected key when the watched view gains or loses focus.
 * The drawable depends on where the keyboard lives: in the search keyboard container it gets
 * search backgrounds, and as a fragment tagged "keyboard" elsewhere it gets play backgrounds. A
 * keyboard in neither place, or a null selectedView, is left untouched.
 */
package cn.garrevia.xiaoku.fragment;

import android.view.View;

import cn.garrevia.xiaoku.R;

class KeyboardFocusChangeListener implements View.OnFocusChangeListener {
    final KeyboardFragment fragment;

    KeyboardFocusChangeListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.fragment.selectedView != null) {
                // Gaining focus switches the key to the item background for its placement; losing
                // focus, in the branch below, restores the plain pinyin background.
                if (this.fragment.getId() == R.id.fm_search_keyboard) {
                    this.fragment.selectedView.findViewById(R.id.tvSingerLetterView)
                            .setBackgroundResource(R.drawable.keyboard_item_bg_search);
                } else {
                    if ("keyboard".equals(this.fragment.getTag())) {
                        this.fragment.selectedView.findViewById(R.id.tvSingerLetterView)
                                .setBackgroundResource(R.drawable.keyboard_item_bg_play);
                    }
                }
            }
        } else if (this.fragment.selectedView != null) {
            if (this.fragment.getId() == R.id.fm_search_keyboard) {
                this.fragment.selectedView.findViewById(R.id.tvSingerLetterView)
                        .setBackgroundResource(R.drawable.search_pinyin_bg_normal);
            } else {
                if ("keyboard".equals(this.fragment.getTag())) {
                    this.fragment.selectedView.findViewById(R.id.tvSingerLetterView)
                            .setBackgroundResource(R.drawable.play_pinyin_bg_normal);
                }
            }
        }
    }
}
