/*
 * Lists Order channels as text rows, with position 0 showing a fixed caption instead of its title.
 * The list starts empty, and setChannels replaces it and refreshes the view. While not locked, the
 * first row built in a pass is highlighted, and binding position 6 posts a Message with what 1015.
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
import cn.garrevia.xiaoku.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private boolean locked = false;
	private List channels = new ArrayList();
	private EventBus eventBus;
	
	public ChannelListAdapter(Activity activity) {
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
	public void setChannels (List channels) {
		this.channels = channels;
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		itemCount = channels.size();
		return itemCount;
	}

	@Override
	public Object getItem(int pos) {
		return channels.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ChannelListHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_list_channel_play, null);
			
			holder = new ChannelListHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_list_channel_fragment_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ChannelListHolder) convertView.getTag();
		}
		
		Order channel = (Order) channels.get(pos);
		
		// Position 0 still needs an Order element, because the cast above runs first.
		if (pos == 0) {
			holder.title.setText("今日更新");
		} else {
			holder.title.setText(channel.title);
		}
		
		// 高亮
		if (parent.getChildCount() == 0 && !locked) {
			holder.title.setTextColor(activity.getResources().getColor(R.color.text_white));
			convertView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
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
