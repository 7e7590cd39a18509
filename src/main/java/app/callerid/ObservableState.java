package app.callerid;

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
}
