/*
 * A FrameLayout that keeps its construction Context and calls init() once, which creates layout
 * params of full width and 30 dp height.
 */
package com.calldorado.android.ui.wic.handle;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calldorado.util.DeviceUtils;

public class HandleViev extends FrameLayout {

	private Context context;

	public HandleViev(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DeviceUtils.dpToPx(30, context));
	}
}
