/*
 * Shows the user's saved singers from OrderManager in a list inside a scroll view, along with a
 * random-play entry, an add button and an empty-state panel. The activity registers as an
 * OrderListener in onCreate and removes itself in onDestroy. When onSingersChanged runs, it takes
 * the new list, resizes the list view and reruns refreshEmptyState. refreshEmptyState decides
 * visibility and where focus goes depending on whether any singers remain.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import analytics.event.core.AnalyticsTracker;
import analytics.page.core.api.PageTracker;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.adapter.ChannelSingerAdapter;
import cn.garrevia.xiaoku.manager.OrderListener;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.utils.ListSelectionHelper;
import cn.garrevia.xiaoku.utils.ListViewUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SingerChannelActivity extends BaseActivity implements OrderListener {
   private ListView singerListView;
   private ChannelSingerAdapter singerAdapter;
   OrderManager singerManager;
   ListSelectionHelper itemClickHelper;
   private List singers;
   private TextView randomText;
   private LinearLayout emptyLayout;
   private LinearLayout randomLayout;
   private ScrollView scrollView;
   private ImageView backButton;
   private Button addButton;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_singer_channel);
      this.singerManager = OrderManager.getInstance();
      // Registered here and removed again in onDestroy.
      this.singerManager.addListener(this);
      this.initViews();

   }

   public void initViews() {
      this.emptyLayout = (LinearLayout)this.findViewById(R.id.llNoSinger);
      this.singerListView = (ListView)this.findViewById(R.id.lv_singer_channel);
      this.randomLayout = (LinearLayout)this.findViewById(R.id.ll_singer_channel_random);
      this.randomText = (TextView)this.findViewById(R.id.tv_singer_channel_random);
      this.randomText.setOnClickListener(new SingerRandomPlayClickListener(this));
      this.scrollView = (ScrollView)this.findViewById(R.id.sv_search);
      // The adapter is built with this list object. onSingersChanged later replaces only the
      // activity's own field, and refreshEmptyState tests the size of that field.
      this.singers = this.singerManager.getSingers();
      this.singerAdapter = new ChannelSingerAdapter(this, this.singers, this.singerListView);
      this.singerListView.setAdapter(this.singerAdapter);
      this.singerListView.setSelector(R.drawable.bg_transparent);
      ListViewUtils.setListViewHeightByChildren(this.singerListView);
      this.itemClickHelper = new ListSelectionHelper(this.singerListView, new int[]{R.id.tv_item_singer_channel_name, R.id.iv_item_singer_delete}, this.scrollView, this);
      this.backButton = (ImageView)this.findViewById(R.id.iv_back);
      this.backButton.setOnClickListener(new SingerChannelCloseClickListener(this));
      this.addButton = (Button)this.findViewById(R.id.bt_add_singer);
      this.addButton.setOnClickListener(new SingerChannelSearchClickListener(this));
      // Visibility and focus depend on whether the list is empty, so this runs after the adapter
      // and buttons exist.
      this.refreshEmptyState();
      this.singerListView.requestFocus();
      // Scrolls the outer view back to its top after the list has requested focus.
      this.scrollView.smoothScrollTo(0, 0);
   }

   /**
    * An empty list hides the random entry and the list, shows the empty panel, focuses the add
    * button and makes down from back lead to it. Otherwise the list and random entry show, and
    * down from back leads to the random entry. The final requestFocus cannot move focus from the
    * add button while the list is invisible.
    */
   public void refreshEmptyState() {
      if(this.singers.size() == 0) {
         this.randomLayout.setVisibility(View.GONE);
         this.singerListView.setVisibility(View.INVISIBLE);
         this.emptyLayout.setVisibility(View.VISIBLE);
         this.addButton.requestFocus();
         this.backButton.setNextFocusDownId(R.id.bt_add_singer);
      } else {
         this.randomLayout.setVisibility(View.VISIBLE);
         this.singerListView.setVisibility(View.VISIBLE);
         this.emptyLayout.setVisibility(View.INVISIBLE);
         this.singerListView.requestFocus();
         this.backButton.setNextFocusDownId(R.id.tv_singer_channel_random);
      }

      this.singerAdapter.notifyDataSetChanged();
      this.singerListView.requestFocus();
   }

   @Override
   public void onSingersChanged(List singers) {
      this.singers = singers;
      // The height is recomputed before the refresh because the row count may have changed.
      ListViewUtils.setListViewHeightByChildren(this.singerListView);
      this.refreshEmptyState();
   }

   /**
    * Heart changes do not affect this screen, so nothing happens here.
    */
   @Override
   public void onHeartsChanged(List hearts) {
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      this.singerManager.removeListener(this);
      // The adapter is also taken off the default EventBus.
      EventBus.getDefault().unregister(this.singerAdapter);
   }

   @Override
   protected void onResume() {
      super.onResume();
      AnalyticsTracker.onResume(this);
      PageTracker.onPageStart(this, "singerchannel page");
   }

   @Override
   protected void onPause() {
      super.onPause();
      AnalyticsTracker.onPause(this);
      PageTracker.onPageEnd();
   }

}
