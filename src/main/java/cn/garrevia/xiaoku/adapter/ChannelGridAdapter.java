/*
 * Fills a grid with Order items from the list given at construction, showing a cover image loaded
 * from each item's artist field and its title. Recycled cells reuse a ChannelGridHolder stored as
 * the view tag. Each bind posts a Message with what 1013.
 */
package cn.garrevia.xiaoku.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;

import java.util.List;

public class ChannelGridAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private List channels;
	private EventBus eventBus;
	private DisplayImageOptions imageOptions;
	
	public ChannelGridAdapter(Activity activity, List channels) {
		this.activity = activity;
		
		this.channels = channels;
		// Covers are cached in memory and on disk and downsampled by powers of two. Each cell is
		// reset to the loading drawable before a load, so a recycled cell never shows the previous
		// item's cover.
		imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.img_loading)
			.resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		
		// Registers this adapter with EventBus.getDefault(); its onEvent handler does nothing.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	public void onEvent(Message event) {

	}

	@Override
	public int getCount() {
		// Reads the size of the stored list on every call, so changes to the list given at
		// construction show after notifyDataSetChanged. itemCount only records the last value.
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

		// Elements must be Order instances; any other type throws ClassCastException at this cast.
		Order channel = (Order) channels.get(pos);

		ImageLoader.getInstance().displayImage(channel.artist, holder.cover, imageOptions);
		holder.title.setText(channel.title);
		
		// 每显示一个条目都发送通知
		Message msg = new Message();
		msg.what = 1013;
		
		eventBus.post(msg);
		
		return convertView;
	}
}
