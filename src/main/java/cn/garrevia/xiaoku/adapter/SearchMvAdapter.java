/*
 * Lists MvInfo search results, each with an index from 1 to 7, a name, an artist, a play button
 * and a love button. Each bind checks OrderManager's heart list by rid to set mv.checked and the
 * love icon, then attaches play and love listeners bound to that item. The position 0 highlight
 * and a Message with what 1023 after every seventh row happen only when
 * MainApplication.isApi18Plus is set.
 */
package cn.garrevia.xiaoku.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.context.MainApplication;
import cn.garrevia.xiaoku.manager.OrderManager;
import cn.garrevia.xiaoku.bean.MvInfo;

import java.util.List;

public class SearchMvAdapter extends BaseAdapter {
	/**
	 * Package-private so that both click listeners can use the activity to start screens and log
	 * events.
	 */
	Activity activity;
	private int itemCount = 0;
	/**
	 * Null until setItems runs; getCount needs it to be set first.
	 */
	private List items;
	private EventBus eventBus;
	
	public SearchMvAdapter(Activity activity) {
		this.activity = activity;

		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}
	
	public void setItems (List items) {
		this.items = items;
		
		this.notifyDataSetChanged();
	}

	public void onEvent(Message event) {

	}

	@Override
	public int getCount() {
		itemCount = items.size();
		return itemCount;
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SearchMvHolder holder;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_list_search_mv, null);

			holder = new SearchMvHolder();
			holder.index = (TextView) convertView.findViewById(R.id.tv_search_mv_index);
			holder.name = (TextView) convertView.findViewById(R.id.tv_search_mv_name);
			holder.artist = (TextView) convertView.findViewById(R.id.tv_search_mv_artist);
			holder.playButton = (ImageView) convertView.findViewById(R.id.bt_mv_play);
			holder.loveButton = (ImageView) convertView.findViewById(R.id.bt_mv_love);

			convertView.setTag(holder);
		} else {
			holder = (SearchMvHolder) convertView.getTag();
		}

		final MvInfo mv = (MvInfo) items.get(pos);

		// Numbering restarts every seven rows: pos 0 shows 1, pos 6 shows 7, and pos 7 shows 1
		// again.
		holder.index.setText((pos % 7 + 1) + "");
		holder.name.setText(mv.name);
		holder.artist.setText(mv.artist);
		
		// Scans every heart for each bound row. mv.checked is written on the same MvInfo object
		// that the love listener later reads and toggles.
		List hearts = OrderManager.getInstance().getHeartMvs();
		// A recycled row starts as not loved; the scan below marks it loved again.
		holder.loveButton.setBackgroundResource(R.drawable.bt_search_mv_love);
		mv.checked = false;
		for (int i = 0; i < hearts.size(); i++) {
			MvInfo heart = (MvInfo) hearts.get(i);
			if (heart.rid.equals(mv.rid)) {
				holder.loveButton.setBackgroundResource(R.drawable.bt_search_mv_loved);
				mv.checked = true;
			}
		}

		// 监听mv播放事件
		holder.playButton.setOnClickListener(new SearchMvPlayListener(this, mv));

		// 监听mv收藏事件
		holder.loveButton.setOnClickListener(new SearchMvLoveListener(this, mv, holder));
		
		// 高亮
		if (MainApplication.isApi18Plus) {
			if (pos == 0) {
				convertView.findViewById(R.id.ll_detail_item).setBackgroundResource(R.drawable.bg_transparent); 
				holder.index.setTextColor(Color.WHITE);
				holder.name.setTextColor(Color.WHITE);
				holder.artist.setTextColor(Color.WHITE);
				holder.playButton.setBackgroundResource(R.drawable.search_mv_play_normal);
				// The highlighted love icon follows mv.checked, so this step must run after the
				// heart scan above.
				if (mv.checked) {
					holder.loveButton.setBackgroundResource(R.drawable.bt_search_mv_loved_normal);
				} else {
					holder.loveButton.setBackgroundResource(R.drawable.bt_search_mv_love_normal);
				}
			} else {
				// a recycled first row gets the layout's own style back
				convertView.findViewById(R.id.ll_detail_item).setBackgroundResource(R.drawable.search_mv_item_selector);
				ColorStateList textColor = activity.getResources().getColorStateList(R.drawable.list_item_text_color_selector);
				holder.index.setTextColor(textColor);
				holder.name.setTextColor(textColor);
				holder.artist.setTextColor(textColor);
				// The love button is not touched here, because the heart scan already gave it the
				// normal icon for this row.
				holder.playButton.setBackgroundResource(R.drawable.bt_search_mv_play);
			}
			
			// 每7项的最后一项显示时发送通知
			if ((pos + 1) % 7 == 0) {
				Message msg = new Message();
				msg.what = 1023;
				
				eventBus.post(msg);
			}
		}

		return convertView;
	}
}
