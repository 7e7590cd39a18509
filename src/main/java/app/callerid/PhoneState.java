package app.callerid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the current (or last) call: what the phone-state handler has seen so far, read by
 * the blocking checks, the call-log reader, the search and the after-call screen. It is kept in
 * shared preferences, so every instance sees the same call, also when Android restarts the
 * process between two phone-state broadcasts.
 */
public final class PhoneState {
    private final SharedPreferences prefs;

    public PhoneState(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("calldorado.phonestate", Context.MODE_PRIVATE);
    }

    public final int getCallState() {
        return prefs.getInt("callState", 0);
    }

    public final void setCallState(int callState) {
        prefs.edit().putInt("callState", callState).apply();
    }

    public final String getPhoneNumber() {
        return prefs.getString("phoneNumber", null);
    }

    public final void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString("phoneNumber", phoneNumber).apply();
    }

    public final boolean isIncoming() {
        return prefs.getBoolean("incoming", false);
    }

    public final void setIncoming(boolean incoming) {
        prefs.edit().putBoolean("incoming", incoming).apply();
    }

    public final boolean isBlocked() {
        return prefs.getBoolean("blocked", false);
    }

    public final void setBlocked(boolean blocked) {
        prefs.edit().putBoolean("blocked", blocked).apply();
    }

    public final boolean isMuted() {
        return prefs.getBoolean("muted", false);
    }

    public final void setMuted(boolean muted) {
        prefs.edit().putBoolean("muted", muted).apply();
    }

    public final boolean isCallCompleted() {
        return prefs.getBoolean("callCompleted", false);
    }

    public final void setCallCompleted(boolean callCompleted) {
        prefs.edit().putBoolean("callCompleted", callCompleted).apply();
    }

    public final void setCallSuccessful(boolean callSuccessful) {
        prefs.edit().putBoolean("callSuccessful", callSuccessful).apply();
    }

    public final long getCallStartTime() {
        return prefs.getLong("callStartTime", 0);
    }

    /**
     * The start time it replaces becomes the previous call's time.
     */
    public final void setCallStartTime(long callStartTime) {
        prefs.edit().putLong("previousCallTime", getCallStartTime()).putLong("callStartTime", callStartTime).apply();
    }

    public final long getPreviousCallTime() {
        return prefs.getLong("previousCallTime", 0);
    }

    public final void setCallEndTime(long callEndTime) {
        prefs.edit().putLong("callEndTime", callEndTime).apply();
    }

    /**
     * True when more than thresholdMs have passed between the call's end and now.
     */
    public final boolean isAftercallDelayExceeded(long now, long thresholdMs) {
        return now - prefs.getLong("callEndTime", 0) > thresholdMs;
    }

    /** In seconds. */
    public final long getCallDuration() {
        return prefs.getLong("callDuration", 0);
    }

    public final void setCallDuration(long callDuration) {
        prefs.edit().putLong("callDuration", callDuration).apply();
    }

    /**
     * The name of the contact the current number belongs to; null when it is no contact.
     */
    public final void setContactName(String contactName) {
        prefs.edit().putString("contactName", contactName).apply();
    }

    public final String getLastIntentAction() {
        return prefs.getString("lastIntentAction", "");
    }

    public final void setLastIntentAction(String lastIntentAction) {
        prefs.edit().putString("lastIntentAction", lastIntentAction).apply();
    }

    @Override
    public final String toString() {
        return "PhoneState" + prefs.getAll();
    }
}
