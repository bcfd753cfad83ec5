/*
 * Shows keyword strings as rows, reusing a HotKeywordHolder from each recycled view's tag.
 * setKeywords supplies the list and refreshes the view. When MainApplication.isApi18Plus is set,
 * the first row's label gets a transparent selector background.
 */
package cn.garrevia.xiaoku.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.context.MainApplication;

import java.util.List;

public class HotKeywordAdapter extends BaseAdapter {
	private Context context;
	private int itemCount = 0;
	private List keywords;
	private EventBus eventBus;
	
	public HotKeywordAdapter(Context context) {
		this.context = context;
		
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	public void onEvent(Message event) {

	}
	
	public void setKeywords (List keywords) {
		this.keywords = keywords;
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// setKeywords must run before the adapter is attached, because keywords starts as null.
		itemCount = keywords.size();
		return itemCount;
	}

	@Override
	public Object getItem(int pos) {
		return keywords.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		HotKeywordHolder holder;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hot_keyword_layout, null);
			
			holder = new HotKeywordHolder();
			holder.label = (TextView) convertView.findViewById(R.id.tvHotKeyword);
			
			convertView.setTag(holder);
		} else {
			holder = (HotKeywordHolder) convertView.getTag();
		}
		
		// Elements must be Strings; the cast fails on any other type.
		String keyword = (String) keywords.get(pos);
		holder.label.setText(keyword);
		// Looks up the label by id again; this is the same view already held in holder.label.
		if (pos == 0 && MainApplication.isApi18Plus) {
			convertView.findViewById(R.id.tvHotKeyword).setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
		}
		
		return convertView;
	}
}
