/*
 * A Switch that retints its thumb and track drawables each time setChecked runs, so the colors
 * follow the checked state. The tint uses a MULTIPLY color filter, so it scales the drawables' own
 * pixels rather than painting over them.
 */
package com.calldorado.android.ui.Resources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import com.calldorado.android.Logger2;

public class CustomizedSwitch extends Switch {
    
    public CustomizedSwitch(Context context) {
        super(context);
    }
    
    public CustomizedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomizedSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private final static String TAG = "CustomizedSwitch";
    
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        changeColor(checked);
    }
    
    private void changeColor(final boolean isChecked) {
        Logger2.logDebug(TAG, "changeColor");
        
        // getThumbDrawable and getTrackDrawable exist only from API 16, so older devices keep the
        // default, untinted look.
        if (Build.VERSION.SDK_INT >= 16) {
            int thumbColor;
            int trackToggleColor;
            // When checked, thumb and track share one color; when unchecked, the thumb keeps that
            // color and the track takes a second one.
            if (isChecked) {
                trackToggleColor = thumbColor = Color.parseColor("#EAF1BA");
            } else {
                thumbColor = Color.parseColor("#EAF1BA");
                trackToggleColor = Color.parseColor("#F2CC27");
            }
            // A null thumb or track drawable throws here, and the exception is only printed, so
            // setChecked still returns normally. If the thumb call throws, the track line is never
            // reached.
            try {
                getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(trackToggleColor, PorterDuff.Mode.MULTIPLY);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
