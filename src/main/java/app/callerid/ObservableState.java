package app.callerid;

import android.content.Context;

import java.util.Observable;

/**
 * Subclass that makes Observable's protected setChanged() callable from outside the class.
 */
public final class ObservableState extends Observable {
    /**
     * notifyObservers() does nothing unless the changed flag is set. Call this first whenever
     * observers should be notified.
     */
    public final void markChanged() {
        setChanged();
    }

    /**
     * Tells the observers that the state changed, handing them the context.
     */
    public final void onStateChanged(Context context) {
        setChanged();
        notifyObservers(context);
    }
}
