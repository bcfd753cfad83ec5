/*
 * List adapter for channel rows. Each row loads an image from the Order's artist value through
 * Universal Image Loader, shows the title, and gets new name and delete click listeners. Those
 * listeners reach back into activity, singerManager and deletePosition, which is why these fields
 * are package-visible. The adapter keeps the caller's list by reference and registers with the
 * default EventBus when constructed.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.Order;
import cn.garrevia.xiaoku.manager.OrderManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChannelSingerAdapter extends BaseAdapter {

    private List channels;
    private DisplayImageOptions imageOptions;
    private ListView listView;

    private int itemCount = 0;
    private EventBus eventBus;
    /**
     * -1 until a delete button is pressed; after that, the position of the row whose delete was
     * pressed.
     */
    int deletePosition = -1;
    public OrderManager singerManager;
    Activity activity;

    public ChannelSingerAdapter(Activity activity, List channels, ListView listView) {
        this.activity = activity;
        this.channels = channels;
        this.listView = listView;
        // Images are cached in memory and on disk, subsampled by powers of two and decoded as
        // ARGB_8888. The view is reset before loading and shows img_loading meanwhile, so a
        // recycled row does not keep its previous image.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.img_loading).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
                .build();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        singerManager = OrderManager.getInstance();
    }

    /**
     * Public onEvent(Message) is the method greenrobot EventBus looks up on register; each posted
     * Message reaches it.
     */
    public void onEvent(Message event) {
    }

    @Override
    public int getCount() {
        // Reads the list's size on every call, so changes to the shared list count after
        // notifyDataSetChanged.
        itemCount = channels.size();
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // Rows are inflated only when no recycled view is given; the holder saves repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_list_singer_channel, null);
            holder = new ChannelViewHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.iv_item_singer_img_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_singer_channel_name);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_item_singer_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        final Order channel = (Order) channels.get(position);
        ImageLoader.getInstance().displayImage(channel.artist, holder.background, imageOptions);
        holder.nameView.setText(channel.title);
        // Listeners are replaced on every bind, so a recycled view acts on its current row's Order
        // and position, not an earlier one's.
        holder.nameView.setOnClickListener(new ChannelClickListener(this, channel));
        holder.deleteButton.setOnClickListener(new ChannelDeleteListener(this, channel, position));
        return convertView;
    }
}
