/*
 * Highlights the selected or first visible singer row when focus arrives and restores its plain
 * look when focus leaves. It uses the view that SingerSelectedListener last stored in
 * selectedView. With no stored row it falls back to the list's first child, and with no children
 * it does nothing.
 */
package cn.garrevia.xiaoku.fragment;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;

class SingerFocusListener implements View.OnFocusChangeListener {
    final SearchSingerFragment fragment;

    SingerFocusListener(SearchSingerFragment searchSingerFragment) {
        fragment = searchSingerFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ColorStateList colors = null;
            try {
                // The selector is parsed from XML on every focus gain; a parse error is printed
                // and leaves colors null.
                colors = ColorStateList.createFromXml(fragment.getResources(), fragment.getResources().getXml(R.drawable.list_item_text_color_selector));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragment.selectedView != null) {
                TextView channel = (TextView) fragment.selectedView.findViewById(R.id.tv_item_list_channel_fragment_name);
                channel.setTextColor(colors);
                // The play image gets list_item_img_visibility_selector as its background, which
                // bg_transparent replaces on focus loss.
                fragment.selectedView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
            } else {
                // getChildAt(0) is the first visible child of the list, not necessarily adapter
                // position 0.
                if (fragment.listView.getChildAt(0) != null) {
                    TextView channel = (TextView) fragment.listView.getChildAt(0).findViewById(R.id.tv_item_list_channel_fragment_name);
                    channel.setTextColor(colors);
                    fragment.listView.getChildAt(0).findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
                }
            }
        } else {
            if (fragment.selectedView != null) {
                ((TextView) fragment.selectedView.findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(fragment.activity.getResources().getColor(R.color.text_white));
                fragment.selectedView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
            } else {
                if (fragment.listView.getChildAt(0) != null) {
                    ((TextView) fragment.listView.getChildAt(0).findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(fragment.activity.getResources().getColor(R.color.text_white));
                    fragment.listView.getChildAt(0).findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
                }
            }
        }
    }
}
