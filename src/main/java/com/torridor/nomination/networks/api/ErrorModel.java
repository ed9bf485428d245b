/*
 * Carries one failed call's message text to onError, read back through getErrorDescription.
 */
package com.torridor.nomination.networks.api;

public class ErrorModel {
    private String errorDescription;

    public ErrorModel(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() { return errorDescription; }
}
