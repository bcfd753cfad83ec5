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

public class LazyChannelGridAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private List channels;
	private c_2 eventBus;
	private d_2 imageOptions;
	private int[] playFlags;
	
	/**
	 * playFlags is indexed by position and must be at least as long as channels.
	 */
	public LazyChannelGridAdapter(Activity activity, List channels, int[] playFlags) {
		this.activity = activity;
		
		this.channels = channels;
		this.playFlags = playFlags;
		
		imageOptions = new f_2()
			.b()
			.c()
			.a()
			.a(R.drawable.img_loading)
			.a(a.b.a.b.a.e.IN_SAMPLE_POWER_OF_2)
			.a(Bitmap.Config.ARGB_8888)
			.a(new a.b.a.b.c.b_2())
			.d();
		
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
		LazyChannelGridHolder holder;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_grid_lazy_channel, null);
			
			holder = new LazyChannelGridHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_item_grid_channel_bg);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_grid_channel_title);
			
			convertView.setTag(holder);
		} else {
			holder = (LazyChannelGridHolder) convertView.getTag();
		}
		
		Order channel = (Order) channels.get(pos);

		g_2.a().a(channel.artist, holder.cover, imageOptions);
		holder.title.setText(channel.title);
		
		// 更新当前条目播放标识
		if (playFlags[pos] == 1) {
			convertView.findViewById(R.id.iv_item_grid_channel_play).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.front_layer).setVisibility(View.VISIBLE);
		}
		
		// 显示到最后一项时发送通知
		if (pos == channels.size() - 1) {
			Message msg = new Message();
			msg.what = 1001;
			
			eventBus.c(msg);
		}

		return convertView;
	}
}
