/*
 * Shows two choices, MV search and singer search, and swaps the channel list container to the
 * chosen search fragment. Focus changes recolor each choice's label and show or hide its icon. A
 * click does four things: it replaces the container content with a new search fragment, puts that
 * transaction on the back stack, removes this fragment in a second transaction and logs an
 * analytics event. The fragment registers on the default event bus in onCreate and unregisters in
 * onDestroy.
 */
package cn.garrevia.xiaoku.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;

public class SearchTypeFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Held so onDestroy can unregister from the same bus instance it registered on.
     */
    private de.greenrobot.event.EventBus eventBus;

    /**
     * Captured in onCreate and used only for color lookups in onFocusChange, so it is set before
     * any view exists.
     */
    private Activity activity;

    private RelativeLayout mvButton, singerButton;

    private TextView mvText, singerText;

    private ImageView mvIcon, singerIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 注册事件订阅
        eventBus = de.greenrobot.event.EventBus.getDefault();
        eventBus.register(this);

        //初始化变量
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_select_search, container, false);

        initViews(view);
        return view;
    }

    /**
     * Both buttons share this fragment as their focus and click listener; the two callbacks tell
     * them apart by view id.
     */
    private void initViews(View view) {
        mvButton = (RelativeLayout) view.findViewById(R.id.rl_search_mv);
        singerButton = (RelativeLayout) view.findViewById(R.id.rl_search_singer);

        mvButton.setOnFocusChangeListener(this);
        singerButton.setOnFocusChangeListener(this);

        mvButton.setOnClickListener(this);
        singerButton.setOnClickListener(this);

        mvText = (TextView) view.findViewById(R.id.tv_play_search_mv);
        singerText = (TextView) view.findViewById(R.id.tv_play_search_singer);
        mvIcon = (ImageView) view.findViewById(R.id.iv_play_search_mv);
        singerIcon = (ImageView) view.findViewById(R.id.iv_play_search_singer);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 事件订阅方法
     *
     * @param msg
     */
    public void onEvent(Message msg) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    //聚焦状态改变则设置文本颜色高亮
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused choice turns item_text_blue and shows its icon; losing focus restores
        // text_white and hides the icon. Views with any other id are ignored.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.rl_search_mv:
                    mvText.setTextColor(activity.getResources().getColor(R.color.item_text_blue));
                    mvIcon.setVisibility(View.VISIBLE);
                    break;
                case R.id.rl_search_singer:
                    singerText.setTextColor(activity.getResources().getColor(R.color.item_text_blue));
                    singerIcon.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.rl_search_mv:
                    mvText.setTextColor(activity.getResources().getColor(R.color.text_white));
                    mvIcon.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rl_search_singer:
                    singerText.setTextColor(activity.getResources().getColor(R.color.text_white));
                    singerIcon.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    //跳转到对应的搜索界面
    @Override
    public void onClick(View v) {
        // The transaction is begun before the switch, so a click from a view with any other id
        // leaves it uncommitted.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        switch (v.getId()) {
            case R.id.rl_search_mv:
                // The MV button opens SearchMvFragment, not SearchSingerFragment.
                transaction.replace(R.id.fl_play_channel_list_container, new SearchMvFragment(), "search_mv_fragment");
                // Adding to the back stack makes this replace the entry that BackButtonListener's
                // popBackStack reverses.
                transaction.addToBackStack("PLAY_CHANNEL_FRAGMENT_PLAG");
                transaction.commit();
                // The removal runs as its own transaction, not added to the back stack, after the
                // replace is committed.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                // 用户行为统计
                analytics.event.core.AnalyticsTracker.onEvent(getActivity(), "SEARCH_MV_PLAY");
                break;
            case R.id.rl_search_singer:
                // The singer button opens SearchSingerFragment under the tag
                // "search_singer_fragment".
                transaction.replace(R.id.fl_play_channel_list_container, new SearchSingerFragment(), "search_singer_fragment");
                transaction.addToBackStack("PLAY_CHANNEL_FRAGMENT_PLAG");
                transaction.commit();
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

                // 用户行为统计
                analytics.event.core.AnalyticsTracker.onEvent(getActivity(), "SEARCH_SINGER_PLAY");
                break;
        }
    }
}
