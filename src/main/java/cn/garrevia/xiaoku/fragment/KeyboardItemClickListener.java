/*
 * Turns a key press on the on-screen keyboard into an edit of the fragment's search text. Every
 * press first posts message 1024 on the fragment's event bus. After that, the last adapter item
 * clears the text, the second to last deletes one character, and any other item appends its string
 * value.
 */
package cn.garrevia.xiaoku.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
    final KeyboardFragment fragment;

    KeyboardItemClickListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = new Message();
        message.what = 1024;
        this.fragment.eventBus.post(message);
        // the last key clears the input, the one before it deletes one character
        if (position == this.fragment.adapter.getCount() - 1) {
            this.fragment.clearText();
        } else if (position == this.fragment.adapter.getCount() - 2) {
            String text = this.fragment.searchText.getText().toString();
            int length = text.length();
            // For example, "ABC" becomes "AB", while a single character clears the text instead.
            // An empty text is left as it is.
            if (length > 1) {
                this.fragment.searchText.setText(text.substring(0, length - 1));
                this.fragment.appendText("");
            }
            if (length == 1) {
                this.fragment.clearText();
            }
        } else {
            String itemValue = (String)this.fragment.adapter.getItem(position);
            this.fragment.appendText(itemValue);
        }
    }
}
