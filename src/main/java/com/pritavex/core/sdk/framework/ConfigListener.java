/*
 * Declares callbacks for a keyed string lookup, a key-value result and completion.
 */
package com.pritavex.core.sdk.framework;

interface ConfigListener {

    String onLookup(final String key);
    void onResult(final String key,final String value);
    void onComplete();
}
