package com.calldorado.android.ad.interfaces;

/**
 * A click callback type HeaderView holds a field of; nothing calls through it.
 */
public interface OnClickInterface {
}
