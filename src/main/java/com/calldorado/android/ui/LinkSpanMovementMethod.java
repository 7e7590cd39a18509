/*
 * Handles touches on a TextView's Spannable text so that a LinkSpan is marked pressed and selected
 * while the finger stays on it, and the touch is passed on to LinkMovementMethod's own handling
 * only when the gesture ends with that span still pressed.
 */
package com.calldorado.android.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Custom movement method class that overrides onTouchEvent in order to allow links in a TextView
 * to be pressed, marking the touched LinkSpan as pressed while the touch stays on it.
 */
public final class LinkSpanMovementMethod extends LinkMovementMethod {

    /**
     * Span pressed by the latest down event; it is null when no gesture holds a span, and it
     * carries state from one touch event to the next.
     */
    private LinkSpan pressedSpan;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = getSpanAt(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LinkSpan span = getSpanAt(widget, buffer, event);
            // Moving onto other text or another span drops the press for good: pressedSpan becomes
            // null, so moving back onto the link does not press it again.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Lift, cancel and any other action land here, and only a still-pressed span lets the
            // event reach LinkMovementMethod.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }

        // Returning true for every action consumes all touches on the widget, including those that
        // miss a link.
        return true;
    }

    private static LinkSpan getSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        LinkSpan span = null;

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns view coordinates into text-layout coordinates, so a touch at x=50 with 16px left
        // padding and a scrollX of 0 maps to 34.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-width range collects every LinkSpan that covers or borders the offset, and the
        // first one in the array wins.
        LinkSpan[] spans = buffer.getSpans(off, off, LinkSpan.class);
        if (spans.length > 0) {
            span = spans[0];
        }

        return span;
    }
}
