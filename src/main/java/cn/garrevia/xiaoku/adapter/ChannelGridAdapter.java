package cn.garrevia.xiaoku.adapter;

import a.b.a.b.d_2;
import a.b.a.b.f_2;
import a.b.a.b.g_2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.a.c_2;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;

import java.util.List;

/**
 * Grid of Order items showing a cover loaded from the artist field and the title; the list is kept
 * by reference.
 */
public class ChannelGridAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private List channels;
	private c_2 eventBus;
	private d_2 imageOptions;
	
	public ChannelGridAdapter(Activity activity, List channels) {
		this.activity = activity;
		
		this.channels = channels;
		imageOptions = new f_2()
			.b()
			.c()
			.a(R.drawable.img_loading)
			.a()
			.a(a.b.a.b.a.e.IN_SAMPLE_POWER_OF_2)
			.a(Bitmap.Config.ARGB_8888)
			.a(new a.b.a.b.c.b_2())
			.d();
		
		// Registers this adapter with c_2.a(); its onEvent handler does nothing.
		eventBus = c_2.a();
		eventBus.a(this);
	}

	public void onEvent(Message event) {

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
		ChannelGridHolder holder;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_grid_channel, null);

			holder = new ChannelGridHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_item_grid_channel_bg);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_grid_channel_title);

			convertView.setTag(holder);
		} else {
			holder = (ChannelGridHolder) convertView.getTag();
		}

		// Items must be Order instances or the cast throws.
		Order channel = (Order) channels.get(pos);

		g_2.a().a(channel.artist, holder.cover, imageOptions);
		holder.title.setText(channel.title);
		
		// 每显示一个条目都发送通知
		Message msg = new Message();
		// Sent on every getView call, so once per bind, including rebinding recycled rows.
		msg.what = 1013;
		
		eventBus.c(msg);
		
		return convertView;
	}
}
