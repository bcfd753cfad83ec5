/*
 * On-screen letter keyboard that builds a search string and reports it over EventBus. Each letter
 * appended posts message 1010 carrying the full text, and clearing non-empty text posts 1011. In
 * return it handles 1015 by taking focus, but only while acceptFocus is true, which 1016 sets and
 * 1017 clears, and 1022 by replacing the text.
 */
package cn.garrevia.xiaoku.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.LetterAdapter;

public class KeyboardFragment extends Fragment {
    EventBus eventBus;
    private Activity activity;
    TextView searchText;
    private GridView keyboardGrid;
    View selectedView;
    LetterAdapter adapter;
    private boolean acceptFocus = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.eventBus = EventBus.getDefault();
        this.eventBus.register(this);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_keyboard, viewGroup, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        this.searchText = (TextView) view.findViewById(R.id.tv_search_content);
        this.keyboardGrid = (GridView) view.findViewById(R.id.gv_keyboard);
        // The adapter gets its context string from where the fragment sits: the fm_search_keyboard
        // id gives the search screen, and the "keyboard" tag gives the play screen.
        if (getId() == R.id.fm_search_keyboard) {
            this.adapter = new LetterAdapter(this.activity, "SearchActivity");
        } else if ("keyboard".equals(getTag())) {
            this.adapter = new LetterAdapter(this.activity, "PlayActivity");
        }
        this.keyboardGrid.setAdapter(this.adapter);
        this.keyboardGrid.setSelector(R.drawable.keyboard_item_bg_search);
        this.keyboardGrid.setOnItemClickListener(new KeyboardItemClickListener(this));
        this.keyboardGrid.setOnItemSelectedListener(new KeyboardItemSelectedListener(this));
        this.keyboardGrid.setOnFocusChangeListener(new KeyboardFocusChangeListener(this));
        this.keyboardGrid.requestFocus();
    }

    /**
     * For example, text "AB" and letter "C" give "ABC", and message 1010 carries "ABC", not just
     * the letter.
     */
    void appendText(String letter) {
        this.searchText.setText(this.searchText.getText().toString() + letter);
        sendEvent(1010, this.searchText.getText().toString());
    }

    final void clearText() {
        // Posts 1011 only when there was text to clear, so repeated clears send a single message.
        if (!"".equals(this.searchText.getText().toString())) {
            this.searchText.setText("");
            sendEvent(1011, null);
        }
    }

    private void sendEvent(int what, String text) {
        Message message = new Message();
        message.what = what;
        // With null text the message is posted with obj left unset.
        if (text != null) {
            message.obj = text;
        }
        this.eventBus.post(message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEvent(Message message) {
        switch (message.what) {
            case 1015:
                // Focus requests are ignored from a 1017 until the next 1016.
                if (this.acceptFocus) {
                    this.keyboardGrid.requestFocus();
                    return;
                }
                return;
            case 1016:
                this.acceptFocus = true;
                return;
            case 1017:
                this.acceptFocus = false;
                return;
            case 1022:
                // Sets the text directly without posting 1010.
                this.searchText.setText(message.obj.toString());
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
    }
}
