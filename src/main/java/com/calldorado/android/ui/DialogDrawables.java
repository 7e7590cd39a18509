/*
 * Builds stacked rectangle backgrounds for dialogs from colors read through XMLAttributes. Each
 * method makes plain GradientDrawable rectangles and puts them in a LayerDrawable, where later
 * layers paint over earlier ones. Density-based insets let the lower layers show as thin edges
 * around the upper ones. Both methods are static, build new drawables on every call, and need a
 * non-null Context because they read its resources while setting colors.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.calldorado.android.XMLAttributes;

import java.io.Serializable;

/**
 * Holds only static factory methods and keeps no per-instance state.
 */
public final class DialogDrawables implements Serializable {
    private static final long serialVersionUID = 2951545664418856934L;

    /**
     * Border drawable creator using Color from xml
     * @param c Context
     * @return LayerDrawable with two layers
     */
    public static LayerDrawable createBorderedBackground(Context c) {
        // Layer 0, drawn first: a full-size rectangle in the border color that shows only where
        // the fill layer above leaves a gap.
        GradientDrawable border = new GradientDrawable();
        GradientDrawable solidBackground = new GradientDrawable();
        border.setColor(XMLAttributes.getInstance(c).getBorderColor());
        border.setShape(GradientDrawable.RECTANGLE);
        // A 1-pixel transparent stroke leaves the outline invisible, so each rectangle's fill
        // color alone decides what shows.
        border.setStroke(1, c.getResources().getColor(
                android.R.color.transparent));

        solidBackground.setColor(XMLAttributes.getInstance(c).getFillColor());
        solidBackground.setShape(GradientDrawable.RECTANGLE);
        solidBackground
                .setStroke(1, c.getResources().getColor(android.R.color.transparent));

        solidBackground
                .setBounds(((Drawable) solidBackground).copyBounds());

        // The border comes first in the array so the fill, at index 1, paints over it.
        LayerDrawable bgd = new LayerDrawable(new Drawable[]{border, solidBackground});
        bgd.setLayerInset(0, 0, 0, 0, 0);
        // Insetting the fill by 2dp on every side leaves a 2dp frame of border color. Math.ceil
        // rounds partial pixels up: at density 1.5, 2dp is 3.0 px and stays 3; at density 1.33,
        // 2dp is 2.66 px and becomes 3, so the frame is never thinner than the computed width.
        bgd.setLayerInset(
                1,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, c.getResources()
                                .getDisplayMetrics())) : 0);

        return bgd;
    }

    /**
     * background drawable creator using Color from xml
     * @param c Context
     * @return LayerDrawable with three layers
     */
    public static LayerDrawable createLayeredBackground(Context c) {

        // Layer 0: the full-size base in the fill color.
        GradientDrawable solidBackground = new GradientDrawable();

        GradientDrawable aroundEdge = new GradientDrawable();

        GradientDrawable border = new GradientDrawable();

        solidBackground.setColor(XMLAttributes.getInstance(c)
                .getFillColor());

        solidBackground.setShape(GradientDrawable.RECTANGLE);
        solidBackground
                .setStroke(1, c.getResources().getColor(android.R.color.transparent));

        // Layer 1 in the accent color, later inset on the left and top only.
        aroundEdge.setColor(XMLAttributes.getInstance(c).getAccentColor());

        aroundEdge.setShape(GradientDrawable.RECTANGLE);
        aroundEdge
                .setStroke(1, c.getResources().getColor(android.R.color.transparent));

        // Layer 2 in the stroke color, later inset on all four sides so it covers the middle.
        border.setColor(XMLAttributes.getInstance(c).getStrokeColor());

        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(1, c.getResources().getColor(
                android.R.color.transparent));

        LayerDrawable bgd = new LayerDrawable(new Drawable[]{solidBackground,
                aroundEdge, border});
        bgd.setLayerInset(0, 0, 0, 0, 0);
        // With the accent inset 1dp from the left and top and the top layer inset 1dp everywhere,
        // the fill color shows along the top and left edges, the accent along the right and bottom
        // edges, and the stroke color inside. For a 100x40 px box at density 1, the accent spans x
        // 1..100, y 1..40 and the top layer spans x 1..99, y 1..39.
        bgd.setLayerInset(
                1,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, c.getResources()
                                .getDisplayMetrics())) : 0, 0, 0);
        bgd.setLayerInset(
                2,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, c.getResources()
                                .getDisplayMetrics())) : 0,
                c != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, c.getResources()
                                .getDisplayMetrics())) : 0);

        return bgd;
    }

}
