/*
 * Wraps a JSON reply and reduces its status field to one of two result codes.
 */
package analytics.internal;

import org.json.JSONObject;

/**
 * A reply that only tells whether the request was taken: its "status" is "success" or not.
 */
public class StatusResponse extends ApiResponse {
    public enum ResultCode {
        SUCCESS, FAIL
    }

    public ResultCode resultCode;

    public StatusResponse(JSONObject json) {
        super(json);
        // The match ignores case, so "Success" also counts; a missing field or any other value
        // gives FAIL.
        resultCode = "success".equalsIgnoreCase(json.optString("status")) ? ResultCode.SUCCESS : ResultCode.FAIL;
    }
}
