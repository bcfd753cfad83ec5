/*
 * Search screen with two tabs, MVs and singers, that share one result area, one page indicator and
 * one pair of page buttons. Focus on a tab header sets currentTab and swaps the visible panel.
 * Keyword messages from the default EventBus are routed by currentTab to an MV or singer search.
 * Requests go through DataRequestLogic with callback objects built on this activity. The page
 * buttons call nextPage or previousPage, which choose between plain singer listing, singer keyword
 * search and MV search from currentTab and isSingerSearch. Before any search the MV tab shows a
 * hot-keyword grid, fetched online or filled from a built-in list.
 */
package cn.garrevia.xiaoku.activity;

import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.HotKeywordAdapter;
import cn.garrevia.xiaoku.adapter.SearchMvAdapter;
import cn.garrevia.xiaoku.adapter.SingerListAdapter;
import cn.garrevia.xiaoku.context.MainApplication;
import cn.garrevia.xiaoku.manager.DataRequestLogic;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.view.MvItemButtonBinder;
import cn.common.lib.log.Logger;
import cn.common.lib.net.NetworkMonitor;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as focus listener for the tab headers and page buttons, and on API 18 and up for both
 * grids. onFocusChange keeps tab state, panel visibility and item highlights in step.
 */
public class SearchActivity extends BaseActivity implements View.OnFocusChangeListener {
   private EventBus eventBus;

   private TextView singerTab;
   private TextView mvTab;
   ListView mvList;
   LinearLayout bottomLayout;
   private DataRequestLogic searchManager;
   GridView singerGrid;
   List singers;
   OrderManager singerManager;
   private RelativeLayout hotKeywordLayout;
   private MvItemButtonBinder mvItemHelper;
   GridView hotKeywordGrid;
   TextView pageText;
   TextView singerEmptyPrompt;
   TextView mvEmptyPrompt;
   ProgressBar progressBar;
   LinearLayout requestFailLayout;
   Button retryButton;
   Button prevPageButton;
   Button nextPageButton;
   SingerListAdapter singerAdapter;
   SearchMvAdapter mvAdapter;
   HotKeywordAdapter hotKeywordAdapter;
   List mvs = new ArrayList();
   /**
    * Pages start at 1 and the page counts start at 0. nextPage only requests page+1 while the page
    * is below its count, so with a count of 0 it requests nothing.
    */
   int singerPage = 1;
   int mvPage = 1;
   int singerPageCount;
   int mvPageCount;
   int lastSingerPosition = 0;
   private boolean isNextPage = false;
   int singerSearchPage = 1;
   int singerSearchPageCount;
   private boolean isNextSingerSearch = false;
   private String singerSearchKeyword = "";
   String mvSearchKeyword = "";
   private boolean firstSingerFocus = true;
   private boolean isSingerSearch = false;
   /**
    * Set to 0 when the MV tab header gains focus and to 1 for the singer tab. Every routing branch
    * tests it.
    */
   int currentTab = 0;
   private boolean isMvSearch = false;
   /**
    * Starts true and is cleared by every singer load or search. The singer tab fetches page 1 on
    * focus only while this is still true and no keyword search is active.
    */
   private boolean needLoadSingers = true;
   /**
    * Id of the last focused page button or singer tab, or 0 for none. Message 1015 moves focus
    * back to that control and 1024 clears it.
    */
   private int focusedViewId = 0;
   /**
    * Read by the tab focus handler to choose between the bottom page bar and the empty prompt.
    * These flags are not written in this class; they are package-private, so other classes here
    * can set them.
    */
   boolean mvBottomEnabled = true;
   boolean singerBottomEnabled = true;
   /**
    * Remembered item views whose backgrounds the grid focus handler swaps. They are not assigned
    * in this class, so they stay null until set from elsewhere in the package.
    */
   View singerItemView;
   View hotKeywordItemView;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_search);
      this.eventBus = EventBus.getDefault();
      // After this call onEvent receives every Message posted on the default bus until onDestroy
      // unregisters the activity.
      this.eventBus.register(this);
      this.searchManager = DataRequestLogic.getInstance();
      this.singerManager = OrderManager.getInstance();
      this.singerAdapter = new SingerListAdapter(this);
      this.mvAdapter = new SearchMvAdapter(this);
      this.hotKeywordAdapter = new HotKeywordAdapter(this);
      // initViews must run first, because loadHotKeywords touches mvList, bottomLayout and
      // hotKeywordLayout.
      this.initViews();
      this.loadHotKeywords();

   }

   /**
    * EventBus calls this for each Message posted on the default bus. Only 1010, 1011, 1015, 1023
    * and 1024 are acted on, so the 1016, 1017 and 1022 messages this class posts itself fall
    * through.
    */
   public void onEvent(Message message) {
      switch(message.what) {
      case 1010:
         // Message 1016 is posted before the search starts. obj must be a String keyword, and an
         // MV search always restarts at page 1.
         this.postMessage(1016);
         if(this.currentTab == 0) {
            this.mvSearchKeyword = (String)message.obj;
            this.searchMvs(this.mvSearchKeyword, 1);
         } else if(this.currentTab == 1) {
            this.singerSearchKeyword = (String)message.obj;
            this.searchSingersByKeyword(this.singerSearchKeyword);
         }
         break;
      case 1011:
         this.postMessage(1016);
         // resetSearch clears the keyword state of the tab currently shown only.
         this.resetSearch();
         break;
      case 1015:
         // Returns focus to the control recorded in focusedViewId; with 0 or any other id, focus
         // does not move.
         if(this.focusedViewId == R.id.ivSingerPrePagePrompt) {
            this.prevPageButton.requestFocus();
         } else if(this.focusedViewId == R.id.ivSingerNextPagePrompt) {
            this.nextPageButton.requestFocus();
         } else if(this.focusedViewId == R.id.tv_search_singer) {
            this.singerTab.requestFocus();
         }
         break;
      case 1023:
         // Passes the current MV list, which starts empty, to the row button binder.
         this.mvItemHelper.setItems(this.mvs);
         break;
      case 1024:
         this.focusedViewId = 0;
      }

   }

   public void initViews() {
      this.singerEmptyPrompt = (TextView)this.findViewById(R.id.tvSingerSearchEmptyPromptByKeyword);
      // These panels stay laid out but hidden until a request result or tab switch shows them.
      this.singerEmptyPrompt.setVisibility(View.INVISIBLE);
      this.mvEmptyPrompt = (TextView)this.findViewById(R.id.tvMVSearchEmptyPromptByKeyword);
      this.mvEmptyPrompt.setVisibility(View.INVISIBLE);
      this.prevPageButton = (Button)this.findViewById(R.id.ivSingerPrePagePrompt);
      this.prevPageButton.setOnClickListener(new SearchPrevPageClickListener(this));
      this.prevPageButton.setOnFocusChangeListener(this);
      this.nextPageButton = (Button)this.findViewById(R.id.ivSingerNextPagePrompt);
      this.nextPageButton.setOnClickListener(new SearchNextPageClickListener(this));
      this.nextPageButton.setOnFocusChangeListener(this);
      this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar_singer);
      this.progressBar.setVisibility(View.INVISIBLE);
      this.requestFailLayout = (LinearLayout)this.findViewById(R.id.llSingerRequestFail);
      this.requestFailLayout.setVisibility(View.INVISIBLE);
      this.retryButton = (Button)this.findViewById(R.id.btSingerRequestFail);
      this.retryButton.setOnClickListener(new SearchRetryClickListener(this));
      this.singerGrid = (GridView)this.findViewById(R.id.gvSinger);
      // Replace the grid's vertical scrollbar thumb through the view's private scroll cache
      Object scrollCache;
      Field fScrollCache;
      Field fScrollBar;
      Field fVThumb = null;
      // These are hidden platform fields. If any step fails, for example a field is missing or the
      // scroll cache is null, the exception is logged and the grid keeps its default thumb.
      try {
         fScrollCache = View.class.getDeclaredField("mScrollCache");
         fScrollCache.setAccessible(true);
         scrollCache = fScrollCache.get(this.singerGrid);
         fScrollBar = fScrollCache.getType().getDeclaredField("scrollBar");
         fScrollBar.setAccessible(true);
         Object fScrollBarObj = fScrollBar.get(scrollCache);
         fVThumb = fScrollBar.getType().getDeclaredField("mVerticalThumb");
         fVThumb.setAccessible(true);
         Drawable dVThumb = (Drawable)fVThumb.get(fScrollBarObj);
         fVThumb.set(fScrollBarObj, this.getResources().getDrawable(R.drawable.scrollbar_vertical));
      } catch (Exception e) {
         Logger.error("SingerController", e);
      }

      // The transparent selector hides the grid's own highlight, so focus shows only through the
      // item backgrounds swapped in onFocusChange.
      this.singerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
      // Universal Image Loader pauses image loading while the grid scrolls and while it flings.
      this.singerGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
      this.singerGrid.setOnItemClickListener(new SearchSingerItemClickListener(this));
      this.singerGrid.setOnItemSelectedListener(new SearchSingerSelectListener(this));
      this.findViewById(R.id.iv_back).setOnClickListener(new SearchCloseClickListener(this));
      this.mvTab = (TextView)this.findViewById(R.id.tv_search_mv);
      this.mvTab.setOnFocusChangeListener(this);
      this.singerTab = (TextView)this.findViewById(R.id.tv_search_singer);
      this.singerTab.setOnFocusChangeListener(this);
      this.mvList = (ListView)this.findViewById(R.id.lv_search_mv);
      this.mvItemHelper = new MvItemButtonBinder(this.mvList, new int[]{R.id.bt_mv_play, R.id.bt_mv_love});
      this.mvList.setSelector(R.drawable.search_mv_item_selector);
      this.pageText = (TextView)this.findViewById(R.id.tvSingerPagePrompt);
      this.hotKeywordGrid = (GridView)this.findViewById(R.id.gv_hot_keyword);
      this.hotKeywordLayout = (RelativeLayout)this.findViewById(R.id.rl_hot_keyword);
      this.hotKeywordGrid.setOnItemClickListener(new SearchKeywordItemClickListener(this));
      this.hotKeywordGrid.setOnItemSelectedListener(new SearchItemSelectListener(this));

      this.bottomLayout = (LinearLayout)this.findViewById(R.id.rlSingerBottom);
      // Focus callbacks for both grids are wired only on API 18 and above, so the item background
      // swaps in onFocusChange happen only there.
      if(MainApplication.isApi18Plus) {
         this.singerGrid.setOnFocusChangeListener(this);
         this.hotKeywordGrid.setOnFocusChangeListener(this);
      }

   }

   /**
    * Moves one page forward on the active tab. On the singer tab it pages the full list or the
    * keyword results, depending on isSingerSearch, and posts 1017 only when a request was made.
    * For example, singerPage 3 of 3 requests nothing, while 2 of 3 loads page 3.
    */
   final void nextPage() {
      if(this.currentTab == 1) {
         if(!this.isSingerSearch) {
            this.isNextPage = true;
            if(this.singerPage < this.singerPageCount) {
               this.loadSingerList(this.singerPage + 1);
               this.postMessage(1017);
            }
         } else {
            this.isNextSingerSearch = true;
            if(this.singerSearchPage < this.singerSearchPageCount) {
               this.searchSingers(this.singerSearchKeyword, this.singerSearchPage + 1);
               this.postMessage(1017);
            }
         }
      } else if(this.currentTab == 0 && this.mvPage < this.mvPageCount) {
         this.searchMvs(this.mvSearchKeyword, this.mvPage + 1);
      }

   }

   /**
    * Mirror of nextPage: it requests page minus 1 only while the page is above 1, so on page 1 it
    * does nothing. The MV branch again posts no message.
    */
   final void previousPage() {
      if(this.currentTab == 1) {
         if(!this.isSingerSearch) {
            this.isNextPage = false;
            // Requires the grid to be visible, so a back press while the MV tab is shown does not
            // page singers.
            if(this.singerGrid.getVisibility() == View.VISIBLE && this.singerPage > 1) {
               this.loadSingerList(this.singerPage - 1);
               this.postMessage(1017);
            }
         } else {
            this.isNextSingerSearch = false;
            if(this.singerGrid.getVisibility() == View.VISIBLE && this.singerSearchPage > 1) {
               this.searchSingers(this.singerSearchKeyword, this.singerSearchPage - 1);
               this.postMessage(1017);
            }
         }
      } else if(this.currentTab == 0 && this.mvPage > 1) {
         this.searchMvs(this.mvSearchKeyword, this.mvPage - 1);
      }

   }

   /**
    * Each call posts a fresh Message with only what set. It goes to the default bus, which this
    * activity also listens on.
    */
   public void postMessage(int what) {
      Message message = new Message();
      message.what = what;
      EventBus.getDefault().post(message);
   }

   /**
    * On the MV tab it drops the keyword and returns to hot keywords. On the singer tab it leaves
    * keyword mode and reloads the plain list at the current singerPage, not page 1. In both cases
    * the next grid focus skips the first-child highlight again.
    */
   private void resetSearch() {
      if(this.currentTab == 0) {
         this.isMvSearch = false;
         this.mvSearchKeyword = "";
         this.loadHotKeywords();
      } else if(this.currentTab == 1) {
         this.isSingerSearch = false;
         this.singerSearchKeyword = "";
         this.loadSingerList(this.singerPage);
      }

      this.firstSingerFocus = true;
   }

   /**
    * Sets keyword mode so the page buttons page through search results. The search always starts
    * at page 1.
    */
   private void searchSingersByKeyword(String singerKeyword) {
      this.isSingerSearch = true;
      this.needLoadSingers = false;
      this.searchSingers(singerKeyword, 1);
   }

   /**
    * Clears cached bitmaps from memory and hides the spinner and failure panel. It then requests
    * one page of the plain singer list, and SearchSingerPageCallback receives the result.
    */
   final void loadSingerList(int page) {
      ImageLoader.getInstance().clearMemoryCache();
      this.needLoadSingers = false;
      this.progressBar.setVisibility(View.INVISIBLE);
      this.requestFailLayout.setVisibility(View.INVISIBLE);
      this.searchManager.getSingerList("QUANBU_ARTIST", page, new SearchSingerPageCallback(this));
   }

   /**
    * Sets isMvSearch so that a later MV tab focus shows the result list instead of the hot-keyword
    * panel, which is hidden here.
    */
   final void searchMvs(String keyword, int page) {
      this.isMvSearch = true;
      this.progressBar.setVisibility(View.INVISIBLE);
      this.requestFailLayout.setVisibility(View.INVISIBLE);
      this.hotKeywordLayout.setVisibility(View.INVISIBLE);
      this.searchManager.getMtvListBySong(keyword, page, new SearchPageCallback(this));
   }

   /**
    * Unlike loadSingerList, this leaves the spinner and failure panel untouched and posts 1016
    * before requesting. Results go to SearchKeywordCallback.
    */
   private void searchSingers(String keyword, int page) {
      this.needLoadSingers = false;
      ImageLoader.getInstance().clearMemoryCache();
      this.postMessage(1016);
      this.searchManager.getSingerListByKeyword("QUANBU_ARTIST", keyword, page, new SearchKeywordCallback(this));
   }

   /**
    * When connected it requests the keyword list; offline it shows the built-in list at once. Both
    * paths hide the MV list and page bar and show the keyword panel.
    */
   private void loadHotKeywords() {
      if(NetworkMonitor.getInstance().isConnected()) {
         this.searchManager.getHotKeywordList(new SearchHotKeywordCallback(this));
      } else {
         this.showDefaultKeywords();
      }

      this.mvList.setVisibility(View.INVISIBLE);
      this.bottomLayout.setVisibility(View.INVISIBLE);
      this.hotKeywordLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Fills the keyword grid with ten fixed entries. loadHotKeywords uses this when there is no
    * network; it also hides the MV empty prompt.
    */
   final void showDefaultKeywords() {
      List keywords = new ArrayList();
      keywords.add("\u4f24\u4e0d\u8d77");
      keywords.add("\u56e0\u4e3a\u7231\u60c5");
      keywords.add("\u6211\u662f\u6b4c\u624b");
      keywords.add("\u51e4\u51f0\u4f20\u5947");
      keywords.add("\u6211\u7684\u6b4c\u58f0\u91cc");
      keywords.add("\u7ea2\u5c18\u60c5\u6b4c");
      keywords.add("\u51e4\u51f0\u4f20\u5947");
      keywords.add("\u5218\u5fb7\u534e");
      keywords.add("\u8303\u73ae\u742a");
      keywords.add("\u8521\u4f9d\u6797");
      this.hotKeywordAdapter.setKeywords(keywords);
      this.hotKeywordGrid.setAdapter(this.hotKeywordAdapter);
      this.mvEmptyPrompt.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Takes the activity and the three adapters off the bus so that no events reach them after
      // destruction.
      if(this.eventBus != null) {
         this.eventBus.unregister(this);
         this.eventBus.unregister(this.singerAdapter);
         this.eventBus.unregister(this.mvAdapter);
         this.eventBus.unregister(this.hotKeywordAdapter);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      this.getCurrentFocus();
      switch(keyCode) {
      default:
         break;
      // Back finishes the activity, and the event still goes to the superclass.
      case KeyEvent.KEYCODE_BACK:
         this.finish();
         ImageLoader.getInstance().clearMemoryCache();
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onResume() {
      super.onResume();
      AnalyticsTracker.onResume(this);
      PageTracker.onPageStart(this, "search page");
   }

   @Override
   protected void onPause() {
      super.onPause();
      AnalyticsTracker.onPause(this);
      PageTracker.onPageEnd();
   }

   /**
    * Dispatches by view id. Only the views given this listener in initViews reach here, and other
    * ids are ignored.
    */
   @Override
   public void onFocusChange(View v, boolean isFocused) {
      Message msg;
      switch(v.getId()) {
      default:
         break;
      case R.id.gvSinger:
         // On focus, the remembered item gets the selector background, and so does the first child
         // except on the first focus after creation or a reset. On blur, both get the loading
         // background.
         if(isFocused) {
            if(this.singerItemView != null) {
               this.singerItemView.findViewById(R.id.fl_singer_item).setBackgroundResource(R.drawable.iv_bg_selector);
            }

            if(!this.firstSingerFocus) {
               if(this.singerGrid.getChildAt(0) != null) {
                  this.singerGrid.getChildAt(0).findViewById(R.id.fl_singer_item).setBackgroundResource(R.drawable.iv_bg_selector);
               }
            } else {
               this.firstSingerFocus = false;
            }
         } else {
            if(this.singerItemView != null) {
               this.singerItemView.findViewById(R.id.fl_singer_item).setBackgroundResource(R.drawable.iv_bg_loading);
            }

            if(this.singerGrid.getChildAt(0) != null) {
               this.singerGrid.getChildAt(0).findViewById(R.id.fl_singer_item).setBackgroundResource(R.drawable.iv_bg_loading);
            }
         }
         break;
      case R.id.gv_hot_keyword:
         // On focus it highlights the remembered keyword item, or the first child if there is
         // none. On blur only a remembered item is reset, so a highlighted first child keeps its
         // selector.
         if(isFocused) {
            if(this.hotKeywordItemView != null) {
               this.hotKeywordItemView.findViewById(R.id.tvHotKeyword).setBackgroundResource(R.drawable.hot_keyword_item_selector);
            } else if(this.hotKeywordGrid.getChildAt(0) != null) {
               this.hotKeywordGrid.getChildAt(0).findViewById(R.id.tvHotKeyword).setBackgroundResource(R.drawable.hot_keyword_item_selector);
            }
         } else if(this.hotKeywordItemView != null) {
            this.hotKeywordItemView.findViewById(R.id.tvHotKeyword).setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
         }
         break;
      case R.id.ivSingerNextPagePrompt:
         if(isFocused) {
            // Recorded so that a later 1015 message can return focus to this button.
            this.focusedViewId = R.id.ivSingerNextPagePrompt;
         }
         break;
      case R.id.ivSingerPrePagePrompt:
         if(isFocused) {
            this.focusedViewId = R.id.ivSingerPrePagePrompt;
         }
         break;
      case R.id.tv_search_mv:
         if(isFocused) {
            // The MV tab shows results if an MV search has run and the hot-keyword panel
            // otherwise. The singer grid is hidden.
            this.currentTab = 0;
            this.singerGrid.setVisibility(View.INVISIBLE);
            if(this.isMvSearch) {
               this.mvList.setVisibility(View.VISIBLE);
            } else {
               this.hotKeywordLayout.setVisibility(View.VISIBLE);
            }

            // The page bar appears only when the MV bottom bar is enabled and the keyword panel is
            // hidden. If it is disabled while the panel is hidden, the MV empty prompt shows
            // instead, and the singer prompt is hidden with its grid.
            if(this.mvBottomEnabled && this.hotKeywordLayout.getVisibility() == View.INVISIBLE) {
               this.bottomLayout.setVisibility(View.VISIBLE);
            } else {
               this.bottomLayout.setVisibility(View.INVISIBLE);
            }

            if(!this.mvBottomEnabled && this.hotKeywordLayout.getVisibility() == View.INVISIBLE) {
               this.mvEmptyPrompt.setVisibility(View.VISIBLE);
            }

            if(!this.singerBottomEnabled) {
               this.singerEmptyPrompt.setVisibility(View.INVISIBLE);
            }

            this.mvTab.setTextAppearance(this, R.style.SearchTabTextSelected);
            this.singerTab.setTextAppearance(this, R.style.SearchTabTextNormal);
            // The page text reads like "2 / 5", and pressing up from either page button goes to
            // the MV list.
            this.pageText.setText(new StringBuilder(String.valueOf(this.mvPage)).append(" / ").append(this.mvPageCount).toString());
            this.prevPageButton.setNextFocusUpId(R.id.lv_search_mv);
            this.nextPageButton.setNextFocusUpId(R.id.lv_search_mv);
            // Message 1022 carries this tab's current keyword, which is empty after a reset or
            // before any search.
            msg = new Message();
            msg.what = 1022;
            msg.obj = this.mvSearchKeyword;
            EventBus.getDefault().post(msg);
         }
         break;
      case R.id.tv_search_singer:
         if(isFocused) {
            this.currentTab = 1;
            this.focusedViewId = R.id.tv_search_singer;
            this.singerGrid.setVisibility(View.VISIBLE);
            this.mvList.setVisibility(View.INVISIBLE);
            this.hotKeywordLayout.setVisibility(View.INVISIBLE);
            // Fetches page 1 only when no keyword search is active and no singer load or search
            // has already run.
            if(!this.isSingerSearch && this.needLoadSingers) {
               this.loadSingerList(1);
            }

            // Without the singer bottom bar, the singer empty prompt is shown in its place. The MV
            // empty prompt is hidden because the MV list is now off screen.
            if(this.singerBottomEnabled) {
               this.bottomLayout.setVisibility(View.VISIBLE);
            } else {
               this.bottomLayout.setVisibility(View.INVISIBLE);
               this.singerEmptyPrompt.setVisibility(View.VISIBLE);
            }

            if(!this.mvBottomEnabled) {
               this.mvEmptyPrompt.setVisibility(View.INVISIBLE);
            }

            this.singerTab.setTextAppearance(this, R.style.SearchTabTextSelected);
            this.mvTab.setTextAppearance(this, R.style.SearchTabTextNormal);
            this.pageText.setText(new StringBuilder(String.valueOf(this.singerPage)).append(" / ").append(this.singerPageCount).toString());
            // Pressing up from the page buttons now goes to the singer grid.
            this.prevPageButton.setNextFocusUpId(R.id.gvSinger);
            this.nextPageButton.setNextFocusUpId(R.id.gvSinger);
            msg = new Message();
            msg.what = 1022;
            msg.obj = this.singerSearchKeyword;
            EventBus.getDefault().post(msg);
         }
         break;
      }

   }

}
