/*
 * Mutable holder for what a caller ID view shows: a view mode kept as position, plus main text and
 * subtitle. Every field stays null until it is set.
 */
package app.callerid;

import com.calldorado.android.ui.CallerIdActivity;

public final class CallerIdState {
    /**
     * Although it is named position, this field holds the activity's ViewMode.
     */
    private CallerIdActivity.ViewMode position;
    private String text;
    private String subtitle;

    public final CallerIdActivity.ViewMode getPosition() {
        return this.position;
    }

    public final void setPosition(CallerIdActivity.ViewMode viewMode) {
        this.position = viewMode;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String str) {
        this.text = str;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }
}
