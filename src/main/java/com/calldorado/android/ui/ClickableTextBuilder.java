/*
 * Turns plain text into a SpannableStringBuilder in which every regex match becomes a tappable
 * LinkSpan. Match color and underlining are chosen per call. A tap logs the matched text and then
 * forwards to the optional ClickListener.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.calldorado.android.Logger2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClickableTextBuilder
{
    private static final String TAG;
    /**
     * Handed to each LinkSpan this builder creates.
     */
    private Context context;
    
    static {
        TAG = ClickableTextBuilder.class.getSimpleName();
    }
    
    public ClickableTextBuilder(final Context context) {
        this.context = context;
    }
    
    /**
     * The pattern is a regex, not a literal, and an invalid one makes Pattern.compile throw
     * PatternSyntaxException. The value n picks underlining: only UnderlineMode.NO_UNDERLINE (2)
     * removes it, and any other value, including 0, underlines. Example: text "Read terms" with
     * pattern "terms" gives one span over 5..10.
     */
    public final SpannableStringBuilder buildClickableText(final ClickListener clickListener, final String text, final String pattern, final int n) {
        final Pattern compile = Pattern.compile(pattern);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        final Matcher matcher = compile.matcher(text);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final CharSequence subSequence = text.subSequence(start, end);
            int n2 = Color.parseColor("#0000FF");
            int n3 = Color.parseColor("#0000FF");
            // Without a listener the match is shown in black
            if (clickListener == null) {
                n2 = -16777216;
                n3 = -16777216;
            }
            // Flag 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
            // the match stays outside the span.
            spannableStringBuilder.setSpan(new LinkSpan(this.context, n2, n3) {
                // With a null listener the tap still logs but does nothing else.
                public final void onClick(final View view) {
                    Logger2.logDebug(ClickableTextBuilder.TAG, String.format("Clicked %s", subSequence));
                    if (clickListener != null) {
                        clickListener.onLinkClicked();
                    }
                }
                
                @Override
                public final void updateDrawState(final TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    if (n == UnderlineMode.NO_UNDERLINE) {
                        textPaint.setUnderlineText(false);
                    }
                    else {
                        textPaint.setUnderlineText(true);
                    }
                }
            }, start, end, 33);
        }
        return spannableStringBuilder;
    }
    
    public static final class UnderlineMode
    {
        public static final int NO_UNDERLINE = 2;
        public static final int UNDERLINE;
        private static final int[] VALUES;
        
        static {
            UNDERLINE = 1;
            VALUES = new int[] { UnderlineMode.UNDERLINE, UnderlineMode.NO_UNDERLINE };
        }
        
        /**
         * Returns a copy, so callers that edit the array cannot change VALUES.
         */
        public static int[] values() {
            return (int[])VALUES.clone();
        }
    }
}
