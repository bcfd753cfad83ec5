/*
 * Adapter for singer rows, each an Order whose artist value is loaded as an image and whose title
 * is shown. setSingers swaps in a new list and refreshes. Binding the last row posts a new Message
 * with what 1015 on the default EventBus. Row 0 gets its own background when
 * MainApplication.isApi18Plus is set. The adapter registers itself with EventBus when constructed,
 * and onEvent(Message) receives posted Messages.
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

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.context.MainApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SingerListAdapter extends BaseAdapter {
	private List singers;
	private DisplayImageOptions imageOptions;
	private Activity activity;

	public SingerListAdapter(Activity activity) {
		this.activity = activity;
		// Starts empty, so getCount is 0 until setSingers is called.
		singers = new ArrayList();
		EventBus.getDefault().register(this);
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * Needed by greenrobot EventBus at register time; each posted Message reaches it.
	 */
	public void onEvent(Message msg) {
	}

	/**
	 * The list must be non-null, since getCount and getItem read it directly.
	 */
	public void setSingers(List singers) {
		this.singers = singers;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return singers.size();
	}

	@Override
	public Object getItem(int position) {
		return singers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingerViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.singer_item, null);
			holder = new SingerViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.ivSingerItem);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvSingerItemName);
			convertView.setTag(holder);
		} else {
			holder = (SingerViewHolder) convertView.getTag();
		}
		final Order singer = (Order) singers.get(position);
		ImageLoader.getInstance().displayImage(singer.artist, holder.avatar, imageOptions);
		holder.nameView.setText(singer.title);
		// Runs on every bind of the last position, scrolling back included: with 20 singers, each
		// bind of position 19 posts a fresh Message.
		if (singers.size() - 1 == position) {
			Message msg = new Message();
			msg.what = 1015;
			EventBus.getDefault().post(msg);
		}
		// Only row 0 gets this background, and only when isApi18Plus is set. A recycled view that
		// was row 0 gets the layout's background back when rebound to another row.
		if (position==0 && MainApplication.isApi18Plus) {
			convertView.findViewById(R.id.fl_singer_item).setBackgroundResource(R.drawable.iv_bg_loading);
		} else {
			convertView.findViewById(R.id.fl_singer_item).setBackgroundResource(R.drawable.iv_bg_selector);
		}
		return convertView;
	}
}
