/*
 * A TextView that draws icons as font glyphs: each constructor applies the icon typeface and a 30
 * dp default size, and setIcon sets the glyph string as the text. Size and color go through the
 * normal TextView text size and text color.
 */
package com.calldorado.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

@SuppressLint("AppCompatCustomView")
public class SvgFontView extends TextView {

    private int defaultDimension = 0;
    private int TYPE_BOLD = 1;
    private int TYPE_ITALIC = 2;
    private int FONT_ARIAL = 1;
    private int FONT_OPEN_SANS = 2;

    private boolean drawAsCircle = false;

    private int fontType;
    private int fontName;

    public SvgFontView(Context context) {
        super(context);
        init(null, 0);
    }

    public SvgFontView(Context context, String svgIcon) {
        super(context);
        init(null, 0);
        setIcon(svgIcon);
    }

    public SvgFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SvgFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @SuppressWarnings("ConstantConditions")
    private void init(AttributeSet attrs, int defStyle) {
        // The typeface comes from the application object's getIconTypeface, so any string passed
        // to setIcon renders in that icon font.
        setTypeface(CalldoradoApplication.getInstance(getContext()).getIconTypeface());
        setSize(30);
    }

    public void setIcon(String svgIcon) {
        setText(svgIcon);
    }

    /**
     * Size is in dp, so 30 becomes 60 px on a screen with density 2.0.
     */
    public void setSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    public void setDrawAsCircle(boolean drawAsCircle) {
        this.drawAsCircle = drawAsCircle;
    }
}
