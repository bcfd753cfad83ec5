/*
 * Builds a fixed 28-key keyboard: the letters A to Z followed by two extra labels. Every call
 * inflates a fresh view without recycling. When source equals "PlayActivity", each key gets the
 * play-style background.
 */
package cn.garrevia.xiaoku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends BaseAdapter {
	private List<String> letters;
	private Context context;
	private String source;
	
	public LetterAdapter(Context context, String source) {
		this.context = context;
		this.source = source;
		letters = new ArrayList<String>();
		
		// 初始化26个字母
		for (int i = 'A'; i <= 'Z'; i++) {
			char c = (char) i;
			letters.add(String.valueOf(c));
		}
		
		// 添加删除和清空选项
		letters.add("删");
		letters.add("清");
	}

	@Override
	public int getCount() {
		return letters.size();
	}

	@Override
	public Object getItem(int pos) {
		return letters.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.item_letter_view, null);
		
		TextView letter = (TextView)convertView.findViewById(R.id.tvSingerLetterView);
		if ("PlayActivity".equals(source)) {
			letter.setBackgroundResource(R.drawable.keyboard_item_bg_play); 
		}
		
		letter.setText(letters.get(pos));
		
		return convertView;
	}
}
