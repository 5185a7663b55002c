/*
 * Declares four callbacks with no arguments and no return value, so implementers get no request or
 * response details.
 */
package analytics.internal;

/**
 * Follows each upload request: its start, the response, and whether a URL succeeded or failed.
 */
public interface UploadListener {
    void onRequestStart();

    void onResponse();

    void onSuccess();

    void onFailure();
}
