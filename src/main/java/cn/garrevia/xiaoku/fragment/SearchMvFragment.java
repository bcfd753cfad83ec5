/*
 * Drives the MV search screen: it hosts a keyboard fragment, listens on the default event bus, and
 * shows one page of results at a time. Messages 1010 and 1011 start or reset a search, 1008 and
 * 1009 page backward and forward, and 1019 refocuses the list. Every request goes through
 * searchPage to the shared request logic with a SearchDataCallback. That callback writes page
 * counts and results back into the package-visible fields, which the listener classes also read.
 * The view setup relies on the adapter, activity and bus that onCreate creates.
 */
package cn.garrevia.xiaoku.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.PlaySearchAdapter;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.manager.MvListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.common.lib.log.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class SearchMvFragment extends Fragment implements MvListener {
    private de.greenrobot.event.EventBus eventBus;
    Activity activity;
    ListView mvList;
    PlaySearchAdapter mvAdapter;
    /**
     * Starts at 1 and is not changed here. The retry listener requests the page after it, and a
     * failed request shows it plus one in the page text.
     */
    int requestPage = 1;
    int fallbackPageCount;
    /**
     * Index of the last row reported with a real view; message 1019 uses it to restore the
     * selection.
     */
    int selectedIndex = 0;
    private DataRequestLogic searchService;
    /**
     * The row that the search listeners restyle on focus changes. It is null after a new search or
     * a reset.
     */
    View selectedView;
    /**
     * The 1-based page currently shown, set from each successful response.
     */
    int currentPage = 1;
    /**
     * Total result pages from the last success. It is zero until then, so forward paging does
     * nothing before a search has answered.
     */
    int pageCount;
    /**
     * Keyword of the active search, reused by paging and retry, and cleared by a reset.
     */
    String keyword = "";
    ProgressBar loadingBar;
    private LinearLayout requestFailLayout;
    private Button retryButton;
    ImageView nextPageArrow;
    ImageView prePageArrow;
    TextView emptyPrompt;
    TextView pageIndicator;
    private ImageView backButton;
    /**
     * Set once a result has been played, so that following successful loads request focus on the
     * list.
     */
    boolean pendingPlayback = false;
    PlayerManager playerManager;
    TextView inputHint;
    /**
     * Results of the current page, assigned by the callback on success and null before that.
     * Clicks index into it by list position.
     */
    List searchResults;

    /**
     * Event bus subscriber for Message posts; codes outside the five handled cases are ignored.
     */
    public void onEvent(Message msg) {
        switch (msg.what) {
            case 1009:
                loadNextPage();
                return;
            case 1019:
                this.mvList.requestFocus();
                this.mvList.setSelection(this.selectedIndex);
                return;
            case 1010:
                // A new keyword unlocks the adapter and drops the old selected row before
                // searching from page 1.
                this.keyword = ((String) msg.obj);
                this.mvAdapter.setLocked(false);
                this.selectedView = null;
                startSearch(this.keyword);
                return;
            case 1011:
                resetSearch();
                return;
            case 1008:
                loadPrevPage();
                return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        // Each new view puts a fresh keyboard fragment into the keyboard container under the tag
        // "keyboard", and onDestroyView removes it again by that tag.
        View view = inflater.inflate(R.layout.fragment_search_singer, container,
                false);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        ft.replace(R.id.fl_play_channel_keyboard_container,
                new KeyboardFragment(), "keyboard");
        ft.commit();
        // initViews needs mvAdapter and activity from onCreate. The list starts hidden until a
        // search succeeds.
        initViews(view);
        // A view rebuilt while the fragment lives on subscribes again; onDestroyView unsubscribed.
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
        return view;
    }

    /**
     * Finds the screen's widgets and wires each one to its listener class. The list, empty prompt,
     * loading bar and failure layout start hidden, while the input hint shows.
     */
    private void initViews(View view) {

            this.mvList = ((ListView) view.findViewById(R.id.lv_all_singer));
            this.mvList.setSelector(R.drawable.play_channel_item_selector);
            this.mvList.setOnItemSelectedListener(new SearchItemSelectedListener(this));
            this.mvList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
            this.mvList.setOnItemClickListener(new SearchItemClickListener(this));
            this.mvList.setVisibility(View.INVISIBLE);
            this.mvList.setAdapter(this.mvAdapter);
            this.mvList.setOnFocusChangeListener(new SearchFocusChangeListener(this));
            this.backButton = ((ImageView) view.findViewById(R.id.iv_back));
            this.backButton.setOnClickListener(new SearchBackClickListener(this));
            this.emptyPrompt = ((TextView) view.findViewById(R.id.tvSingerSearchEmptyPromptByKeyword));
            this.emptyPrompt.setVisibility(View.INVISIBLE);
            this.prePageArrow = ((ImageView) view.findViewById(R.id.ivSingerPrePagePrompt));
            this.prePageArrow.setOnClickListener(new PrePageClickListener(this));
            this.nextPageArrow = ((ImageView) view.findViewById(R.id.ivSingerNextPagePrompt));
            this.nextPageArrow.setOnClickListener(new NextPageClickListener(this));
            this.loadingBar = ((ProgressBar) view.findViewById(R.id.progressBar_singer));
            this.loadingBar.setVisibility(View.INVISIBLE);
            this.requestFailLayout = ((LinearLayout) view.findViewById(R.id.llSingerRequestFail));
            this.requestFailLayout.setVisibility(View.INVISIBLE);
            this.retryButton = ((Button) view.findViewById(R.id.btSingerRequestFail));
            this.retryButton.setOnClickListener(new RetryClickListener(this));
            // swap the list's vertical scrollbar thumb through the hidden view fields
            try {
                // Reflection into View's private scroll cache. If a field is missing or access
                // fails, the error is logged and the default thumb stays.
                Field field = View.class.getDeclaredField("mScrollCache");
                field.setAccessible(true);
                Object scrollCache = field.get(this.mvList);
                Field scrollbarField = field.getType().getDeclaredField("scrollBar");
                scrollbarField.setAccessible(true);
                Object scrollBar = scrollbarField.get(scrollCache);
                Field thumbField = scrollbarField.getType().getDeclaredField("mVerticalThumb");
                thumbField.setAccessible(true);
                Drawable drawable = (Drawable) thumbField.get(scrollBar);
                // Replaces the value just read; only the assignment through thumbField has an effect.
                drawable = this.activity.getResources().getDrawable(
                        R.drawable.scrollbar_vertical);
                thumbField.set(scrollBar, drawable);
            } catch (Exception e) {
                Logger.error("SingerController", e);
            }
            this.pageIndicator = ((TextView) view.findViewById(R.id.tvSingerPagePrompt));
            this.inputHint = ((TextView) view.findViewById(R.id.tv_please_input));
            this.inputHint.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvTitle.setText("搜索MV");
    }

    /**
     * Moves forward one page only while currentPage is below pageCount; for example, page 2 of 3
     * requests page 3. It also makes the back button unfocusable and locks the adapter.
     */
    final void loadNextPage() {
        if (this.currentPage < this.pageCount) {
            this.nextPageArrow
                    .setImageResource(R.drawable.order_platform_arrow_down_focus);
            searchPage(this.keyword, this.currentPage + 1);
            this.backButton.setFocusable(false);
            this.mvAdapter.setLocked(true);
        }
    }

    final void loadPrevPage() {
        // Paging back only acts while results are shown. On page 1 it hands focus to the back
        // button instead, restoring the focusability that forward paging removed.
        if (this.mvList.getVisibility() == ListView.VISIBLE) {
            if (this.currentPage > 1) {
                this.prePageArrow
                        .setImageResource(R.drawable.order_platform_arrow_up_focus);
                searchPage(this.keyword, this.currentPage - 1);
                this.mvAdapter.setLocked(true);
            } else {
                this.backButton.setFocusable(true);
                this.backButton.requestFocus();
            }
        }
    }

    /**
     * Returns the screen to its empty state for message 1011. The keyword and selection are
     * cleared, the results are emptied in place, the paging controls are hidden and the input hint
     * is shown.
     */
    private void resetSearch() {
        this.keyword = "";
        this.selectedView = null;
        this.mvAdapter.setLocked(false);
        // searchResults is assigned by the callback, so it is null, and the adapter still empty,
        // until a search has succeeded.
        if (this.searchResults != null) {
            this.searchResults.clear();
            this.mvAdapter.setItems(this.searchResults);
        }
        this.prePageArrow.setVisibility(View.INVISIBLE);
        this.nextPageArrow.setVisibility(View.INVISIBLE);
        this.pageIndicator.setVisibility(View.INVISIBLE);
        this.inputHint.setVisibility(View.VISIBLE);
    }

    private void startSearch(String keyword) {
        this.currentPage = 1;
        searchPage(keyword, this.currentPage);
    }

    final void searchPage(String keyword,int page)
    {
        // The image loader's memory cache is cleared before each page request, dropping the
        // previous page's images from memory.
        ImageLoader.getInstance().clearMemoryCache();
        // The callback updates currentPage only on success, so a failed request leaves the page
        // number as it was.
        this.searchService.getMtvListBySong(keyword, page, new SearchDataCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here lets the fragment receive messages even before its view exists.
        this.eventBus = de.greenrobot.event.EventBus.getDefault();
        this.eventBus.register(this);
        this.activity = getActivity();
        this.mvAdapter = new PlaySearchAdapter(this.activity);
        this.playerManager = PlayerManager.getInstance();
        this.searchService = DataRequestLogic.getInstance();
        OrderManager.getInstance();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
            this.eventBus.unregister(this.mvAdapter);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
        // The keyboard fragment added in onCreateView is removed along with the view.
        // commitAllowingStateLoss lets this run after the activity's state has been saved.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        ft.remove(fm.findFragmentByTag("keyboard"));
        ft.commitAllowingStateLoss();
    }

    /**
     * The MvListener callbacks are implemented with empty bodies; results arrive through
     * SearchDataCallback instead.
     */
    @Override
    public void onMvRequestEnd() {

    }

    @Override
    public void onMvLoaded(MvInfo mv) {

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onMvListLoaded(List list) {

    }

}
