/*
 * Lists MvInfo items as one text line holding the name and the artist. setItems replaces the
 * initially empty list and refreshes the view. While not locked, position 0 is highlighted and
 * binding position 6 posts a Message with what 1015 on the default EventBus.
 */
package cn.garrevia.xiaoku.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.MvInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaySearchAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private boolean locked = false;
	private List items = new ArrayList();
	private EventBus eventBus;
	
	public PlaySearchAdapter(Activity activity) {
		this.activity = activity;
		
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}
	
	public void setLocked (boolean locked) {
		this.locked = locked;
	}

	public void onEvent(Message event) {

	}
	
	/**
	 * Stores the reference as given. It must not be null, because getCount calls size on it.
	 */
	public void setItems (List items) {
		this.items = items;
		
		this.notifyDataSetChanged();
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
		PlaySearchHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_list_play_search_mv, null);
			
			holder = new PlaySearchHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_list_channel_fragment_name);
			
			convertView.setTag(holder);
		} else {
			holder = (PlaySearchHolder) convertView.getTag();
		}
		
		MvInfo mv = (MvInfo) items.get(pos);
		
		// The four spaces separate the name from the artist inside the single title view.
		holder.title.setText(mv.name + "    " + mv.artist);
		
		// 高亮
		if (pos == 0 && !locked) {
			holder.title.setTextColor(activity.getResources().getColor(R.color.text_white));
			convertView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
		} else {
			holder.title.setTextColor(activity.getResources().getColorStateList(R.drawable.list_item_text_color_selector));
			convertView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
		}
		
		// 第7项显示时发送通知
		if (!locked && pos == 6) {
			Message msg = new Message();
			msg.what = 1015;
			
			EventBus.getDefault().post(msg);
		}
		
		return convertView;
	}
}
