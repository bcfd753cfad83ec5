/*
 * Registers each subclass activity with MainApplication in onCreate and removes it in onDestroy,
 * so MainApplication is told of every such activity's creation and end.
 */
package cn.garrevia.xiaoku.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.garrevia.xiaoku.context.MainApplication;

public class BaseActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

}
