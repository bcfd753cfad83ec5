/*
 * Lists Order items from the list given at construction as text rows showing each title. Recycled
 * rows reuse a SingerChannelHolder stored as the view tag. The adapter registers with the default
 * EventBus, but its onEvent handler is empty and it posts nothing.
 */
package cn.garrevia.xiaoku.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;

import java.util.List;

public class SingerChannelAdapter extends BaseAdapter {
	private Activity activity;
	private int itemCount = 0;
	private List singers;
	private EventBus eventBus;
	private DisplayImageOptions imageOptions;
	
	/**
	 * Keeps the list by reference and reads it on every getCount and getView, so it must stay
	 * non-null.
	 */
	public SingerChannelAdapter(Activity activity, List singers) {
		this.activity = activity;
		
		this.singers = singers;
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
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
		// Sizes from the stored list each time; itemCount is only written here.
		itemCount = singers.size();
		return itemCount;
	}

	@Override
	public Object getItem(int pos) {
		return singers.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		SingerChannelHolder holder;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_list_play_singer_channel, null);

			holder = new SingerChannelHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_singer_channel_name);

			convertView.setTag(holder);
		} else {
			holder = (SingerChannelHolder) convertView.getTag();
		}

		// Elements must be Order; any other type throws ClassCastException at this cast.
		Order channel = (Order) singers.get(pos);

		// Only the title is bound, and this row gets no image.
		holder.name.setText(channel.title);

		return convertView;
	}
}
