package app.callerid;

/**
 * Told by CallLogReader.readCallDurationFromLog when the call log has been read (or the read gave
 * up), so the caller can go on with the ended call.
 */
public interface CallLogCallback {
    void onCallLogRead();
}
