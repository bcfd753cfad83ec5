package cn.garrevia.xiaoku.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles keyboard grid clicks; the last two adapter positions are control keys, every other
 * position types its item's text.
 */
class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
    final KeyboardFragment fragment;

    KeyboardItemClickListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Message localMessage = new Message();
        localMessage.what = 1024;
        // Message 1024 is posted on every key click, before the input changes.
        this.fragment.eventBus.post(localMessage);
        // the last key clears the input, the one before it deletes one character
        if (paramInt == this.fragment.adapter.getCount() - 1) {
            this.fragment.clearText();
        } else if (paramInt == this.fragment.adapter.getCount() - 2) {
            String str = this.fragment.searchText.getText().toString();
            int i = str.length();
            // Removes the last character; for a one-character input it clears instead, and an
            // empty input is left unchanged.
            if (i > 1) {
                this.fragment.searchText.setText(str.substring(0, i - 1).toString());
                this.fragment.appendText("");
            }
            if (i == 1) {
                this.fragment.clearText();
            }
        } else {
            String itemValue = (String)this.fragment.adapter.getItem(paramInt);
            this.fragment.appendText(itemValue);
        }
    }
}
