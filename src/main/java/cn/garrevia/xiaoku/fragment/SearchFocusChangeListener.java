/*
 * Restyles the MV search result row that holds the selection when the result list gains or loses
 * focus. It targets the fragment's selectedView, or the list's first child view when nothing is
 * selected; with neither, nothing changes. Gaining focus applies the selector text colors and the
 * play-image selector, and losing focus sets white text and a transparent image background.
 */
package cn.garrevia.xiaoku.fragment;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import cn.garrevia.xiaoku.R;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchMvFragment fragment;

    SearchFocusChangeListener(SearchMvFragment searchMvFragment) {
        this.fragment = searchMvFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ColorStateList colorStateList;
            try {
                // The color list is parsed from an XML resource on each focus gain. If parsing
                // fails, the stack trace is printed and the color list stays null.
                colorStateList = ColorStateList.createFromXml(this.fragment.getResources(),
                        this.fragment.getResources().getXml(R.drawable.list_item_text_color_selector));
            } catch (Exception e) {
                e.printStackTrace();
                colorStateList = null;
            }
            // selectedView is null before any row was selected and after a new search or a reset,
            // and in those cases the first visible child stands in.
            if (this.fragment.selectedView != null) {
                ((TextView)this.fragment.selectedView.findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(colorStateList);
                this.fragment.selectedView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
            } else if (this.fragment.mvList.getChildAt(0) != null) {
                ((TextView)this.fragment.mvList.getChildAt(0).findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(colorStateList);
                this.fragment.mvList.getChildAt(0).findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.list_item_img_visibility_selector);
            }
        } else if (this.fragment.selectedView != null) {
            ((TextView)this.fragment.selectedView.findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(this.fragment.activity.getResources().getColor(R.color.text_white));
            this.fragment.selectedView.findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
        } else if (this.fragment.mvList.getChildAt(0) != null) {
            ((TextView)this.fragment.mvList.getChildAt(0).findViewById(R.id.tv_item_list_channel_fragment_name)).setTextColor(this.fragment.activity.getResources().getColor(R.color.text_white));
            this.fragment.mvList.getChildAt(0).findViewById(R.id.iv_item_list_channel_fragment_play_img).setBackgroundResource(R.drawable.bg_transparent);
        }
    }
}
