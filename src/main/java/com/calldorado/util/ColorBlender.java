/*
 * Blends two packed ARGB colors by interpolating alpha, red, green and blue separately along the
 * fraction and rounding each channel to the nearest integer.
 */
package com.calldorado.util;

import android.graphics.Color;

public final class ColorBlender {
    public static int blendColors(int start, int end, float fraction) {
        // Equal colors, or a fraction of exactly 0 or 1, return an input color as is without any
        // per-channel arithmetic.
        if (start == end) {
            return end;
        }
        if (fraction == 0.0F) {
            return start;
        }
        if (fraction == 1.0F) {
            return end;
        }
        int alpha = Color.alpha(start);
        // Example: alpha 0 to 255 at fraction 0.5 gives 0 + 255 × 0.5 = 127.5, which rounds to
        // 128.
        int round = Math.round(alpha + (Color.alpha(end) - alpha) * fraction);
        int red = Color.red(start);
        int round1 = Math.round(red + (Color.red(end) - red) * fraction);
        int green = Color.green(start);
        int round2 = Math.round(green + (Color.green(end) - green) * fraction);
        int blue = Color.blue(start);
        return Color.argb(round, round1, round2, Math.round(blue + (Color.blue(end) - blue) * fraction));
    }
}
