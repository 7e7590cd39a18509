/*
 * Declares no members; it only gives TestListener a second type name.
 */
package app.callerid;

import com.alvonia.connection.TestListener;

public interface BlockingMarker extends TestListener {
}
