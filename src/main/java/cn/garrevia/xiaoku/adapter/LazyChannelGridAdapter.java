/*
 * Binds Order channels to grid cells, each showing a cover image loaded from the item's artist
 * field and its title. The play marker and front layer are visible only where the matching
 * playFlags entry is 1. Binding the last position posts a Message with what 1001.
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

public class LazyChannelGridAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private List channels;
	private EventBus eventBus;
	private DisplayImageOptions imageOptions;
	/**
	 * Holds one flag per position, parallel to channels. It must be at least as long as the
	 * channel list, because getView indexes it by position.
	 */
	private int[] playFlags;
	
	public LazyChannelGridAdapter(Activity activity, List channels, int[] playFlags) {
		this.activity = activity;
		
		this.channels = channels;
		// The array is kept by reference, so later writes to it by the caller change what the next
		// getView shows.
		this.playFlags = playFlags;
		
		// Caches covers in memory and on disk and shows the loading drawable while a cover is
		// fetched. The cell is reset first, so a recycled cell drops its old image.
		imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.showImageOnLoading(R.drawable.img_loading)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		
		eventBus = EventBus.getDefault();
		eventBus.register(this);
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

		ImageLoader.getInstance().displayImage(channel.artist, holder.cover, imageOptions);
		holder.title.setText(channel.title);
		
		// 更新当前条目播放标识
		if (playFlags[pos] == 1) {
			convertView.findViewById(R.id.iv_item_grid_channel_play).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.front_layer).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.iv_item_grid_channel_play).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.front_layer).setVisibility(View.INVISIBLE);
		}
		
		// 显示到最后一项时发送通知
		if (pos == channels.size() - 1) {
			Message msg = new Message();
			msg.what = 1001;
			
			eventBus.post(msg);
		}

		return convertView;
	}
}
