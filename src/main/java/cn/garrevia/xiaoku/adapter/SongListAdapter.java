/*
 * Adapter for MvInfo song rows showing name and artist. The row at PlayerManager's current index
 * shows an animated playing indicator and background, and the first newSongCount rows show a new
 * icon. It registers with the default EventBus when constructed and posts one reused Message with
 * what 1018 each time row 5 is bound.
 */
package cn.garrevia.xiaoku.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;
import cn.garrevia.xiaoku.bean.MvInfo;
import cn.garrevia.xiaoku.manager.PlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter {
	/**
	 * Starts empty, so the list shows no rows before setSongs.
	 */
	private List songs = new ArrayList();
	private Activity activity;
	private int count = 0, newSongCount = 0;
	/**
	 * Built once and reposted each time; every post carries the same object.
	 */
	private Message animMessage;

	public SongListAdapter(Activity activity) {
		this.activity = activity;
		EventBus.getDefault().register(this);
		animMessage = new Message();
		animMessage.what = 1018;
	}

	/**
	 * newCount counts leading entries to mark as new. A value of 0 hides every new icon.
	 */
	public void setSongs(List songs, int newCount) {
		this.songs = songs;
		newSongCount = newCount;
		this.notifyDataSetChanged();
	}

	public void onEvent(Message msg) {
	}

	@Override
	public int getCount() {
		count = songs.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_list_song, null);
			holder = new SongViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_list_song_name);
			holder.artistView = (TextView) convertView.findViewById(R.id.tv_item_list_song_artist);
			holder.playingAnim = (ImageView) convertView.findViewById(R.id.iv_playing_anim);
			holder.playingBg = (ImageView) convertView.findViewById(R.id.iv_playing_bg);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_item_list_song_new);
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}
		MvInfo song = (MvInfo) songs.get(position);
		holder.nameView.setText(song.name);
		holder.artistView.setText(song.artist);
		// The indicator follows PlayerManager's index only when rows are bound, so an index change
		// shows after notifyDataSetChanged or scrolling.
		if (position == PlayerManager.getInstance().getIndex()) {
			holder.playingAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) holder.playingAnim.getBackground()).start();
			holder.playingBg.setVisibility(View.VISIBLE);
		} else {
			holder.playingAnim.setVisibility(View.INVISIBLE);
			((AnimationDrawable) holder.playingAnim.getBackground()).stop();
			holder.playingBg.setVisibility(View.INVISIBLE);
		}
		// The first newCount songs, as set by setSongs, are flagged as new. This assumes the new songs
		// come first in the list.
		if (position < newSongCount) {
			holder.newIcon.setVisibility(View.VISIBLE);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}
		System.out.println(position);
		// Posts on every bind of position 5, rebinding included; lists of five or fewer songs
		// never post it.
		if (position == 5) {
			EventBus.getDefault().post(animMessage);
		}
		return convertView;
	}
}
