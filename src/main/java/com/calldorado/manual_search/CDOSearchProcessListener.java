/*
 * Callbacks for the stages of a manual search: sent, succeeded, or failed with an error code.
 */
package com.calldorado.manual_search;

import java.io.Serializable;

public interface CDOSearchProcessListener extends Serializable {

    void onSearchSent();
    void onSearchSuccess();
    void onSearchFailed(String message);
}
