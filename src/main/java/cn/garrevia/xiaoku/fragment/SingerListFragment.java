/*
 * Lists the singers stored in OrderManager, with a random-play row and a back button. Clicks are
 * handled by separate listener classes given this fragment, while this class restyles rows on
 * focus changes and, on EventBus message 1019, returns focus to the list at savedPosition. It
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.garrevia.xiaoku.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.SingerChannelAdapter;
import cn.garrevia.xiaoku.manager.OrderManager;

public class SingerListFragment extends Fragment implements View.OnFocusChangeListener {
    private EventBus eventBus;
    private Activity activity;
    private ListView listView;
    private RelativeLayout randomLayout;
    private TextView randomText;
    private ImageView randomIcon;
    private SingerChannelAdapter adapter;
    OrderManager manager;
    /**
     * List row restored on message 1019; starts at 0.
     */
    int savedPosition = 0;
    private boolean nameVisible = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.eventBus = EventBus.getDefault();
        this.eventBus.register(this);
        this.activity = getActivity();
        // The manager is only read here and no listener is added, so singer changes made while the
        // list is open do not reach it.
        this.manager = OrderManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_singer_channel, viewGroup, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        this.listView = (ListView) view.findViewById(R.id.lv_singer_channel);
        this.randomLayout = (RelativeLayout) view.findViewById(R.id.rl_singer_channel_random);
        this.randomLayout.setOnFocusChangeListener(this);
        this.randomLayout.setOnClickListener(new RandomPlayClickListener(this));
        this.randomText = (TextView) view.findViewById(R.id.tv_singer_channel_random);
        this.randomIcon = (ImageView) view.findViewById(R.id.iv_singer_channel_random);
        // The adapter receives the singer list as it is when the view is created.
        this.adapter = new SingerChannelAdapter(this.activity, this.manager.getSingers());
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(R.drawable.play_channel_item_selector);
        this.listView.setOnFocusChangeListener(this);
        this.listView.setOnItemClickListener(new SingerItemClickListener(this));
        // Focus starts on the list rather than on the random-play row.
        this.listView.requestFocus();
        view.findViewById(R.id.iv_back).setOnClickListener(new BackStackClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this for every posted Message; what values other than 1019 are ignored.
     */
    public void onEvent(Message message) {
        switch (message.what) {
            case 1019:
                this.listView.requestFocus();
                this.listView.setSelection(this.savedPosition);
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
            // The adapter is unregistered as well, inside the same null check.
            this.eventBus.unregister(this.adapter);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            // Random row: focus turns its text blue and shows its icon, and losing focus reverses
            // both.
            case R.id.rl_singer_channel_random:
                if (hasFocus) {
                    this.randomIcon.setVisibility(View.VISIBLE);
                    this.randomText.setTextColor(getActivity().getResources().getColor(R.color.item_text_blue));
                    return;
                }
                this.randomIcon.setVisibility(View.INVISIBLE);
                this.randomText.setTextColor(getActivity().getResources().getColor(R.color.text_white));
                return;
            case R.id.lv_singer_channel:
                // There is no selected-row field here, so focus changes always restyle
                // getChildAt(0), the first row on screen, and do nothing when the list has no
                // children.
                if (hasFocus) {
                    ColorStateList colorStateList;
                    try {
                        // Parsed on each focus gain; a parse failure prints the trace and leaves
                        // the value null.
                        colorStateList = ColorStateList.createFromXml(getResources(), getResources().getXml(R.drawable.list_item_text_color_selector));
                    } catch (Exception e) {
                        e.printStackTrace();
                        colorStateList = null;
                    }
                    if (this.listView.getChildAt(0) != null) {
                        ((TextView) this.listView.getChildAt(0).findViewById(R.id.tv_item_singer_channel_name)).setTextColor(colorStateList);
                        this.listView.getChildAt(0).findViewById(R.id.iv_item_singer_img_play).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
                        return;
                    }
                    return;
                } else if (this.listView.getChildAt(0) != null) {
                    ((TextView) this.listView.getChildAt(0).findViewById(R.id.tv_item_singer_channel_name)).setTextColor(this.activity.getResources().getColor(R.color.text_white));
                    this.listView.getChildAt(0).findViewById(R.id.iv_item_singer_img_play).setBackgroundResource(R.drawable.bg_transparent);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
