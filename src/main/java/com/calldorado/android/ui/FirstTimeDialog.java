/*
 * Builds a consent dialog entirely in code when it is created: a title, a scrollable body with a
 * clickable settings link and two link buttons, and a bottom OK button coloured from
 * XMLAttributes. Pressing OK records consent, stores a referrer string, broadcasts a stats event
 * and then dismisses. The back key and OK both go through the overridden dismiss(), which runs the
 * DismissListener before the window closes. The Context passed to the constructor is kept and used
 * for building views, looking up strings and starting activities.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.ReservedUtil;

public final class FirstTimeDialog extends Dialog
{

	/**
	 * Callback run from dismiss() and from setOnCancelListener(); it takes no arguments, so the
	 * receiver cannot tell which path fired it.
	 */
	public interface DismissListener
	{
		void onDismiss();
	}
	/**
	 * Kept from the constructor; every padding and margin expression below falls back to 0 px when
	 * this is null.
	 */
	private Context context = null;
	private boolean keyBackPressed = false;
	private DismissListener dismissListener = null;


	public FirstTimeDialog(Context context, DismissListener dismissListener)
	{
		super(context);
		this.dismissListener = dismissListener;
		this.context = context;
	}

	/**
	 * The listener runs before super.dismiss(), so it fires while the dialog is still showing; a
	 * null listener is skipped and the dialog still closes.
	 */
	@Override
	public void dismiss()
	{

		if(dismissListener != null)
		{
			dismissListener.onDismiss();
		}

		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		final String LOG_TAG = "FirstTimeDialog";
		
		// Both parameter sets are identical: full width, wrap height, weight 1. fill_h is used for
		// the title block and fill_hv for the scroll body.
		LinearLayout.LayoutParams fill_h  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams fill_hv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		
		// Android only accepts window features before content is set, so this must stay ahead of
		// setContentView at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawable(DialogDrawables.createBorderedBackground(context));
		
		// Returning true consumes every key event, so keys other than back do nothing and back
		// never reaches the default cancel handling; it calls dismiss() directly instead.
		this.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{ 
		        if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					if(!keyBackPressed)
					{
						keyBackPressed = true;
					}
					
					dismiss();
		        }
		        return true;
		    }
		});

		// The root vertical layout stacks three sections in order: the title, the scrolling body,
		// and the bottom row holding the OK button.
		LinearLayout dlgLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dlgLayout.setOrientation(LinearLayout.VERTICAL);
		dlgLayout.setLayoutParams(layoutParams);
		dlgLayout.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
		{
			LinearLayout LinRoot = new LinearLayout(context);
			LinRoot.setOrientation(LinearLayout.VERTICAL);
			{
				TextView title = new TextView(context);
				title.setText(String.format
						(
								StringsRegistry.getStringsForLocale(context).welcomeTo,
								DeviceUtils.getAppName(getContext())
						)
				);
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
				title.setTextColor(XMLAttributes.getInstance(context).getTextColor());
				title.setBackgroundColor(XMLAttributes.getInstance(context).getBackgroundColor());
				// The dp values are converted to px and rounded up with Math.ceil. For example, at
				// density 1.5, 20dp gives 30 px on the left and top, and 16dp gives 24 px at the
				// bottom.
				title.setPadding(
						context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
						context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
						0,
						context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics())) : 0

				);
				LinRoot.addView(title);
				
				dlgLayout.addView(LinRoot, fill_h);
			}
			

			ScrollView view = new ScrollView(context);
			
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
			mParams.topMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;
			mParams.bottomMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;
			
			// Makes the body stretch to the viewport height when its content is shorter than the
			// scroll area.
			view.setFillViewport(true);
			view.setLayoutParams(mParams);

			view.setPadding
			(
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
					0,
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
					0
			);
			
			
			{
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				{
					{
						TextView txt = new TextView(context);
						final ClickableTextBuilder builder = new ClickableTextBuilder(context);

						txt.setMovementMethod(LinkSpanMovementMethod.getInstance());
						// buildClickableText receives the click listener, the formatted caller-ID
						// message, the settings label and an underline mode; the result is set as
						// SPANNABLE so its spans are kept.
						txt.setText(builder.buildClickableText(new ClickListener()
						{
							// Encoded data read by decode()
							private final byte[] encoded = {13, 33, 68, -73, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62,
									29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
							// Read only through seed & 1 below; 135 is odd, so that value is 1.
							private int seed = 135;

							// Opens SettingsActivity with a package_name extra. The extra's value
							// comes from reflectively invoking, on the context, a no-argument
							// method whose class and method names are rebuilt by decode().
							@Override
							public void onLinkClicked()
							{
								try
								{
									Intent intent = new Intent(context, SettingsActivity.class);
									String value;
									try
									{
										// encoded[38] is 0, so start is 0 and next is 1, and the
										// class-name call is decode(0, 1, 1). The later
										// method-name call is decode(1, 0, 0).
										byte start = encoded[38];
										byte next = (byte) (start + 1);
										Class<?> targetClass = Class.forName(decode(start, next, (byte) next));
										byte flag = (byte) (seed & 1);
										byte end = encoded[38];
										value = (String) targetClass.getMethod(decode(flag, end, (byte) end), null).invoke(context, null);
									}
									catch (Throwable e)
									{
										// Class.forName and getMethod throw their own exceptions,
										// while invoke wraps a failure of the target in an
										// exception whose cause is the real one. Rethrowing the
										// cause surfaces that inner failure.
										Throwable cause = e.getCause();
										if (cause != null)
										{
											throw cause;
										}
										throw e;
									}
									intent.putExtra("package_name", value);
									context.startActivity(intent);
								}
								catch (Throwable thrown)
								{
									// sneakyThrow never returns. The throw in front only lets this
									// catch end without falling through.
									throw sneakyThrow(thrown);
								}
							}

							// Rebuilds a string from the encoded data, starting at the given seeds
							private String decode(byte lengthSeed, int valueSeed, short indexSeed)
							{
								byte[] data = encoded;
								// The start offset into the table: 3 when indexSeed is 1 and 25
								// when it is 0. It is incremented before each read, so the first
								// entry used is the one after it.
								int index = 25 - 22 * indexSeed;
								int current = 103 - 6 * valueSeed;
								int pos = 0;
								int lastPos;
								byte[] out = new byte[lastPos = 23 - 9 * lengthSeed];
								lastPos--;
								int previous = 0;
								int delta = 0;
								int emit;
								if (data == null)
								{
									previous = index;
									delta = current;
									emit = 0;
								}
								else
								{
									emit = 1;
								}
								while (true)
								{
									if (emit != 0)
									{
										index++;
										out[pos] = (byte) current;
										if (pos == lastPos)
										{
											// The hibyte constructor sets each char's high byte to
											// 0, so each char equals its byte's unsigned value.
											return new String(out, 0);
										}
										previous = current;
										pos++;
										delta = data[index];
										emit = 0;
										continue;
									}
									current = previous + delta - 8;
									emit = 1;
								}
							}

							// Throws a checked exception without declaring it
							private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
							{
								// The cast to T is erased at runtime, so a checked Throwable
								// escapes without any throws clause at the call site.
								throw (T) thrown;
							}
						}, String.format
								(
										StringsRegistry.getStringsForLocale(context).identifiesCallersMessage,
										DeviceUtils.getAppName(getContext())
								),
								StringsRegistry.getStringsForLocale(context).settings,
								ClickableTextBuilder.UnderlineMode.UNDERLINE),
								TextView.BufferType.SPANNABLE
						);
						
						
						txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
						txt.setTextColor(XMLAttributes.getInstance(context).getTextColor());
						
						
						txt.setLinkTextColor(Color.parseColor("#" + "0000FF"));

						RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						layout.addView(txt, rp);
					}

					{
						Button eulaButton = new Button(context);
						eulaButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						eulaButton.setText(StringsRegistry.getStringsForLocale(context).eula);

						eulaButton.setPaintFlags(eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						eulaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
						eulaButton.setBackgroundColor(Color.TRANSPARENT);
						eulaButton.setTextColor(Color.parseColor("#" + "0000FF"));
						eulaButton.setPadding(0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0, 0, 0);

						eulaButton.setGravity(Gravity.LEFT);

						Button privacyButton = new Button(context);
						privacyButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// Clearing the transformation method shows the privacy label exactly as
						// given, whereas eulaButton keeps the default button text transformation.
						privacyButton.setTransformationMethod(null);
						privacyButton.setText(StringsRegistry.getStringsForLocale(context).privacyPolicy);

						privacyButton.setPaintFlags(privacyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						privacyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
						privacyButton.setBackgroundColor(Color.TRANSPARENT);
						privacyButton.setTextColor(Color.parseColor("#" + "0000FF"));
						privacyButton.setPadding(0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics())) : 0, 0, context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0);

						privacyButton.setGravity(Gravity.LEFT);

						// Both buttons open a fixed URL with ACTION_VIEW using the dialog's
						// context.
						eulaButton.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/?p=998"));
								context.startActivity(intent);
							}
						});

						privacyButton.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/privacy-policy/"));
								context.startActivity(intent);
							}
						});
						
						layout.addView(eulaButton);
						layout.addView(privacyButton);
					}

					view.addView(layout);
				}
				
				dlgLayout.addView(view, fill_hv);
			}
			
			
			{
				LinearLayout rootLayout = new LinearLayout(context);
				LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				
				{
					Button okBtn = new Button(context);
					okBtn.setText(android.R.string.ok);
					okBtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD); 
					okBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					okBtn.setTextColor(XMLAttributes.getInstance(context).getButtonTextColor());
					okBtn.setBackgroundColor(XMLAttributes.getInstance(context).getButtonColor());
					okBtn.setClickable(true);
					// While the finger is down, a translucent white SRC_ATOP filter tints whatever
					// background the button currently has; it is cleared on up or cancel.
					// Returning false lets the normal click still reach onClick.
					okBtn.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN: {
									Button view = (Button) v;
									view.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
									v.invalidate();
									break;
								}
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL: {
									Button view = (Button) v;
									view.getBackground().clearColorFilter();
									view.invalidate();
									break;
								}
							}
							return false;
						}
					});

					// The steps run in order: consent is stored, then the referrer, then the stats
					// broadcast, and finally dismiss(), which also runs the DismissListener.
					okBtn.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Logger2.logDebug(LOG_TAG, "first time button clicked");
							DeviceUtils.applyConsent(context, true);
							DeviceUtils.storeReferrer(context, "eula,privacy");
							StatsReceiver.broadcastStats(context, "optin_web_eula_accepted", null);
							dismiss();
						}
					});

					LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					
					okBtn.setPadding(0,
							context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0,
							0,
							context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0
					);
					// Sets a 40dp minimum so the button keeps a touchable height even with short
					// text; the 10dp padding is added on top and bottom.
					okBtn.setMinHeight(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics())) : 0);
					ViewGroup rippleView = null;
					// On API 21 and above, the button sits inside a FrameLayout painted with the
					// button colour and gets a ripple background. On older versions it uses the
					// layered drawable and is added to the row directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						rippleView = new FrameLayout(context);
						rippleView.setBackgroundColor(XMLAttributes.getInstance(context).getButtonColor());
						rippleView.addView(okBtn);

						rootLayout.addView(rippleView, okBtnParams);

						new ReservedUtil();
						int buttonColor = XMLAttributes.getInstance(context).getButtonColor();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							okBtn.setBackground(DeviceUtils.createRipple(context.getApplicationContext(), okBtn, buttonColor, false));
						}
					} else {
						okBtn.setBackgroundDrawable(DialogDrawables.createLayeredBackground(context));
						rootLayout.addView(okBtn, okBtnParams);
					}
					

				}
				
				dlgLayout.addView(rootLayout, rootLayoutParams); // Bottom layout
			}
		}

		// The content view is set only after the whole view tree has been built.
		setContentView(dlgLayout);
	}

	/**
	 * Calling this runs onDismiss immediately when a listener is set, before the cancel listener
	 * is registered, rather than when the dialog is later cancelled.
	 */
	@Override
	public void setOnCancelListener(@Nullable OnCancelListener listener) {
		if(dismissListener != null)
		{
			dismissListener.onDismiss();
		}

		super.setOnCancelListener(listener);
	}
}
