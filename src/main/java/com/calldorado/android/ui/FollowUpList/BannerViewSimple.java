/*
 * Builds a full-width frame in the configured banner colour that holds a horizontally centred
 * LinearLayout for an ad view and a divider along its bottom edge. Every constructor runs init,
 * and ABListAdapter places the ad view into the container it gets from getAdviewContainer.
 */
package com.calldorado.android.ui.FollowUpList;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;

public class BannerViewSimple extends FrameLayout

{
	public LinearLayout getAdviewContainer()
	{
		return adviewContainer;
	}

	private LinearLayout adviewContainer;

	public BannerViewSimple(Context ctx)
	{
		super(ctx);
		init(ctx);
	}

	public BannerViewSimple(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
		init(ctx);
	}

	public BannerViewSimple(Context ctx, AttributeSet attrs, int defStyleAttr)
	{
		super(ctx, attrs, defStyleAttr);
		init(ctx);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP) public BannerViewSimple(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(ctx, attrs, defStyleAttr, defStyleRes);
		init(ctx);
	}

	public void init(Context ctx)
	{
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setBackgroundColor(XMLAttributes.getInstance(ctx).getBannerBackgroundColor());

		adviewContainer = new LinearLayout(ctx);
		// A child narrower than the full width sits centred in the container.
		adviewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams adviewContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		View divider = new View(this.getContext());

		LayoutParams dividerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DeviceUtils.dpToPx(XMLAttributes.getInstance(getContext()).getDividerHeight(), this.getContext()));
		// FrameLayout stacks its children, so BOTTOM gravity lays the divider over the lower edge
		// of the container.
		dividerLayoutParams.gravity = Gravity.BOTTOM;

		divider.setLayoutParams(dividerLayoutParams);

		divider.setBackgroundColor(XMLAttributes.getInstance(this.getContext()).getDividerColor());

		// The container goes in first and the divider second, so the divider draws on top.
		addView(adviewContainer, adviewContainerParams);
		addView(divider, dividerLayoutParams);

	}

}
