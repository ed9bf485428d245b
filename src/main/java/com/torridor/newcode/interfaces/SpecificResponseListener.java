/*
 * Callback for a single request: either a result string or an error string.
 */
package com.torridor.newcode.interfaces;

public interface SpecificResponseListener {
    void onSuccess(String response);

    void onError(String error);
}
