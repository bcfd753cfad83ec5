/*
 * Loading indicator that inflates its own layout into this LinearLayout and starts a rotate
 * animation on the layout's image as soon as it is constructed. Each of the three constructors
 * runs the same setup.
 */
package cn.garrevia.xiaoku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garrevia.xiaoku.R;

public class WaitingProgressBar extends LinearLayout{

	public WaitingProgressBar(Context context) {
		super(context);
		init(context);
	}

	public WaitingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WaitingProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		// Inflated without a parent, so the layout root's own layout_ attributes are not applied,
		// and addView gives it default layout params.
		View view = View.inflate(context, R.layout.waiting_progress_bar_layout, null);
        this.addView(view);
        // Looked up only after addView, since before that the image is not part of this view's
        // hierarchy.
        ImageView ivProgressBar = (ImageView)findViewById(R.id.ivWaitingPB);
        // A linear interpolator keeps the rotation at constant speed, replacing any interpolator
        // set in the animation resource.
        LinearInterpolator lin = new LinearInterpolator();
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_bar_rotate);
        loadAnimation.setInterpolator(lin);
        // The animation starts during construction, whether or not the view is visible yet.
        ivProgressBar.startAnimation(loadAnimation);
	}
}
