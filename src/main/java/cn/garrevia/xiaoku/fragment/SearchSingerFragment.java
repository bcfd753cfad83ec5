/*
 * Drives the singer search screen, which starts on a paged list of all singers and can switch to
 * paged keyword results and back. Two independent page counters exist: currentPage with
 * singerTotalPages for the full list, and keywordCurrentPage with keywordTotalPages for keyword
 * mode. keywordMode decides which pair paging uses. Event bus messages 1008 to 1011 and 1019
 * trigger paging, search, reset and refocus. Every request goes to the shared request logic with a
 * callback object that receives the fragment, and the screen hosts a keyboard fragment tagged
 * "keyboard" for the life of its view.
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
import cn.garrevia.xiaoku.adapter.ChannelListAdapter;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.manager.MvListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.manager.PlayerManager;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.common.lib.log.Logger;

import java.lang.reflect.Field;
import java.util.List;

/**
 * <p>描述：歌手搜索界面
 * <p>
 */
public class SearchSingerFragment extends Fragment implements MvListener {

    /**
     * Obtained and subscribed in onCreate, and again in onCreateView for a rebuilt view;
     * unsubscribed in both onDestroyView and onDestroy, so the null check there only matters if
     * onCreate never ran.
     */
    private de.greenrobot.event.EventBus eventBus;

    //播放选择器
    PlayerManager playerManager;

    //列表适配器
    ChannelListAdapter adapter;

    //歌手数据
    private DataRequestLogic singerRepository;

    //歌手列表控件
    ListView listView;

    //歌手存储器
    OrderManager singerManager;

    /**
     * Captured in onCreate and used for the adapter and the scrollbar drawable.
     */
    Activity activity;

    //页码-向上按钮
    ImageView prePageView;

    //页码-向下按钮
    ImageView nextPageView;

    //页码-显示区域
    TextView pageIndicator;

    //当前页面位置
    int currentPage = 1;
    /**
     * Page of the keyword results. It is reset to 1 by each new keyword and kept apart from
     * currentPage, so leaving keyword mode returns to the singer page shown before.
     */
    int keywordCurrentPage = 1;
    /**
     * Total pages of the full singer list. It starts at zero, and loadNextPage only pages while
     * currentPage is below it.
     */
    int singerTotalPages;
    /**
     * Total pages of the keyword results, compared with keywordCurrentPage in the same way.
     */
    int keywordTotalPages;

    //选择的View
    //当前聚焦的View
    View selectedView;
    //最后获得焦点的view
    int lastPosition = 0;
    //是否下一页
    boolean pagingNext = false;
    //是否为下一页中的关键字搜索
    private boolean keywordPagingNext = false;
    //关键字
    private String keyword = "";
    //加载完成后聚焦列表
    boolean focusListOnLoad = false;

    //搜索结果集
    List singers;

    //搜索失败显示区域
    LinearLayout failLayout;
    //重新请求按钮
    Button retryButton;
    //关键字搜索空显示区域
    TextView emptyPromptView;

    //加载进度
    ProgressBar progressBar;

    //返回按钮
    private ImageView backView;

    //是否为关键字模式
    private boolean keywordMode = false;


    /**
     * 加载完Activity回调
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment registers on the default bus at creation, so messages reach it before any
        // view exists. The adapter, player and repositories are created here once and reused by
        // each view.
        super.onCreate(savedInstanceState);

        //注册事件总线
        eventBus = de.greenrobot.event.EventBus.getDefault();
        eventBus.register(this);

        //初始化变量
        activity = getActivity();
        adapter = new ChannelListAdapter(activity);

        playerManager = PlayerManager.getInstance();
        singerRepository = DataRequestLogic.getInstance();
        singerManager = OrderManager.getInstance();

    }

    /**
     * 事件订阅方法，收到后刷新列表
     *
     * @param msg
     */
    public void onEvent(Message msg) {
        // Codes are handled as plain numbers: 1008 pages back and 1009 pages forward in whichever
        // mode is active. Unknown codes are ignored.
        switch (msg.what) {
            // 下一页
            case 1008:
                loadPreviousPage();
                break;
            // 上一页
            case 1009:
                loadNextPage();
                break;
            // 关键字搜索
            case 1010:
                // A new keyword clears the selected row and unlocks the adapter before switching
                // to keyword mode at page 1.
                keyword = (String) msg.obj;
                adapter.setLocked(false);
                selectedView = null;
                searchByKeyword(keyword);
                break;
            // 重置歌手搜索
            case 1011:
                resetToSingers();
                break;
            // 通知可以获得焦点
            case 1019:
                listView.requestFocus();//聚焦歌手列表
                // lastPosition is restored as the selection when focus returns to the list.
                listView.setSelection(lastPosition);
                break;
        }
    }

    /**
     * View初始化完成，处理列表
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view puts a fresh keyboard fragment into the keyboard container under the tag
        // "keyboard", and onDestroyView removes it by that tag.
        View view = inflater.inflate(R.layout.fragment_search_singer, container, false);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        Fragment keyboardFragment = new KeyboardFragment();
        transaction.replace(R.id.fl_play_channel_keyboard_container, keyboardFragment, "keyboard");
        // initViews must run before the first page load that follows, since loadSingerPage touches
        // failLayout.
        transaction.commit();

        // 初始化界面控件
        initViews(view);
        // 加载歌星
        loadSingerPage(currentPage);
        // A view rebuilt while the fragment lives on subscribes again; onDestroyView unsubscribed.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        return view;
    }

    /**
     * 初始化界面控件
     *
     * @param view
     */
    private void initViews(View view) {

        // Finds the list, back button, empty prompt, paging arrows, progress bar and failure
        // layout, and wires each to its listener class. The list starts hidden.
        listView = (ListView) view.findViewById(R.id.lv_all_singer);
        listView.setSelector(R.drawable.play_channel_item_selector);

        listView.setOnItemSelectedListener(new SingerSelectedListener(this));
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnItemClickListener(new SearchSingerItemClickListener(this));
        listView.setVisibility(View.INVISIBLE);
        listView.setOnFocusChangeListener(new SingerFocusListener(this));

        backView = (ImageView) view.findViewById(R.id.iv_back);
        backView.setOnClickListener(new BackButtonListener(this));

        //设置搜索结果空提示框
        emptyPromptView = (TextView) view.findViewById(R.id.tvSingerSearchEmptyPromptByKeyword);
        emptyPromptView.setVisibility(View.INVISIBLE);

        //设置向上翻页控件
        prePageView = (ImageView) view.findViewById(R.id.ivSingerPrePagePrompt);
        prePageView.setOnClickListener(new SingerPrePageClickListener(this));

        //设置向下翻页控件
        nextPageView = (ImageView) view.findViewById(R.id.ivSingerNextPagePrompt);
        nextPageView.setOnClickListener(new SingerNextPageClickListener(this));

        // 初始化加载进度
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_singer);
        progressBar.setVisibility(View.INVISIBLE);

        //设置加载失败显示布局
        failLayout = (LinearLayout) view.findViewById(R.id.llSingerRequestFail);
        failLayout.setVisibility(View.INVISIBLE);
        retryButton = (Button) view.findViewById(R.id.btSingerRequestFail);
        retryButton.setOnClickListener(new SingerRetryClickListener(this));

        //更改滚动条样式
        try {
            // Walks View's private scroll cache down to the vertical thumb field. If a field is
            // missing or access fails, the error is logged and the list keeps its default thumb.
            Field field = View.class.getDeclaredField("mScrollCache");
            field.setAccessible(true);
            Object scrollCache = field.get(listView);

            Field scrollbarField = field.getType().getDeclaredField("scrollBar");
            scrollbarField.setAccessible(true);
            Object scrollBar = scrollbarField.get(scrollCache);

            Field thumbField = scrollbarField.getType().getDeclaredField("mVerticalThumb");
            thumbField.setAccessible(true);
            Drawable thumb = (Drawable) thumbField.get(scrollBar);

            thumbField.set(scrollBar, activity.getResources().getDrawable(R.drawable.scrollbar_vertical));
        } catch (Exception e) {
            Logger.error("SingerController", e);
        }

        // No initial visibility is set for the page indicator here, so it keeps the state from the
        // layout.
        pageIndicator = (TextView) view.findViewById(R.id.tvSingerPagePrompt);

    }

    /**
     * 加载下一页
     */
    final void loadNextPage() {
        // Forward paging uses the counter pair of the active mode. For example, with
        // keywordCurrentPage 2 of keywordTotalPages 3 it requests keyword page 3, while at 3 of 3
        // nothing happens. The direction flag is set even when no page is requested.
        if (!keywordMode) {
            //翻下一页
            pagingNext = true;
            if (currentPage < singerTotalPages) {
                nextPageView.setImageResource(R.drawable.order_platform_arrow_down_focus);
                // The request passes the new page number, while currentPage itself is left
                // unchanged here.
                loadSingerPage(currentPage + 1);
                //设置返回按钮不可获得焦点
                backView.setFocusable(false);
                //锁定歌手列表
                adapter.setLocked(true);
            }
        } else {
            //翻关键字的下一页
            keywordPagingNext = true;
            if (keywordCurrentPage < keywordTotalPages) {
                nextPageView.setImageResource(R.drawable.order_platform_arrow_down_focus);
                loadKeywordPage(keyword, keywordCurrentPage + 1);
                //设置返回按钮不可获得焦点
                backView.setFocusable(false);
                //锁定歌手列表
                adapter.setLocked(true);
            }
        }
    }

    /**
     * 加载上一页
     */
    final void loadPreviousPage() {
        // Backward paging only acts while the list is visible. On the first page it instead makes
        // the back button focusable again, undoing what forward paging did, and moves focus to it.
        if (!keywordMode) {
            //翻上一页
            pagingNext = false;
            if (listView.getVisibility() == View.VISIBLE) {
                if (currentPage > 1) {
                    prePageView.setImageResource(R.drawable.order_platform_arrow_up_focus);
                    loadSingerPage(currentPage - 1);
                    //锁定歌手列表
                    adapter.setLocked(true);
                } else {
                    //如果已经为第一页，获得焦点到返回按钮
                    backView.setFocusable(true);
                    backView.requestFocus();
                }
            }
        } else {
            //翻关键字的上一页
            keywordPagingNext = false;
            if (listView.getVisibility() == View.VISIBLE) {
                if (keywordCurrentPage > 1) {
                    prePageView.setImageResource(R.drawable.order_platform_arrow_up_focus);
                    loadKeywordPage(keyword, keywordCurrentPage - 1);
                    //锁定歌手列表
                    adapter.setLocked(true);
                } else {
                    //如果已经为第一页，获得焦点到返回按钮
                    backView.setFocusable(true);
                    backView.requestFocus();
                }
            }
        }

    }

    /**
     * 重置到歌手数据
     */
    private void resetToSingers() {
        // Message 1011 returns to the full singer list at the page it showed before keyword mode;
        // for example, page 4 if that was currentPage. The keyword counters are left as they were.
        keyword = "";
        //重置当前选择的View
        selectedView = null;
        //解锁歌手列表
        adapter.setLocked(false);
        keywordMode = false;
        loadSingerPage(currentPage);
    }

    /**
     * 根据歌手名搜索
     *
     * @param singerName
     */
    private void searchByKeyword(String singerName) {
        // Each keyword search restarts at keyword page 1 and switches paging over to the keyword
        // counters.
        keywordMode = true;
        keywordCurrentPage = 1;
        loadKeywordPage(singerName, keywordCurrentPage);
    }

    /**
     * 加载歌星
     */
    void loadSingerPage(int page) {
        // Clears the image loader's memory cache and hides the failure layout before asking for a
        // page of the "QUANBU_ARTIST" list. The result goes to a new SingerListCallback bound to
        // this fragment.
        ImageLoader.getInstance().clearMemoryCache();
        failLayout.setVisibility(View.INVISIBLE);
        singerRepository.getSingerListForPlay("QUANBU_ARTIST", page, new SingerListCallback(this));
    }

    /**
     * 关键字搜索
     *
     * @param keyword
     * @param page
     */
    private void loadKeywordPage(String keyword, int page) {
        // Unlike loadSingerPage, this leaves the failure layout's visibility unchanged. Results go
        // to a new KeywordSearchCallback.
        ImageLoader.getInstance().clearMemoryCache();
        singerRepository.getSingerListByKeywordForPlay("QUANBU_ARTIST", keyword, page, new KeywordSearchCallback(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is unregistered together with the fragment. If a view existed, onDestroyView
        // has already unregistered the fragment itself.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus.unregister(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * View消失时会触发
     */
    @Override
    public void onDestroyView() {
        // Leaving the bus here stops view-bound messages while no views exist; onCreateView
        // registers again for the next view.
        super.onDestroyView();


        //注销事件总线订阅
        if (eventBus != null) {
            eventBus.unregister(this);
        }

        // 移除键盘Fragment
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The keyboard fragment is removed along with the view. commitAllowingStateLoss lets this
        // run after the activity's state has been saved.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.remove(fm.findFragmentByTag("keyboard"));
        transaction.commitAllowingStateLoss();
    }

    /**
     * The MvListener callbacks are implemented with empty bodies.
     */
    @Override
    public void onMvListLoaded(List list) {

    }

    @Override
    public void onMvLoaded(MvInfo mvInfo) {

    }

    @Override
    public void onMvRequestEnd() {

    }
}
