/*
 * Lets a caller run a request either on its own thread or on an AsyncTask, and reports only the
 * ResultCode. The background step of RequestTask calls the outer requestSync, so both paths map
 * failures the same way. Callback.onStart fires before the background work and onResult after it.
 * A task that cannot be created or started reports FAIL at once.
 */
package analytics.internal;

import android.os.AsyncTask;

/**
 * Sends an ApiRequest and reduces the parsed reply to a ResultCode, either blocking or on an
 * AsyncTask.
 */
public class AsyncRequester extends HttpJsonClient {
    private static final String TAG;

    static {
        TAG = AsyncRequester.class.getName();
    }

    /**
     * Blocks the calling thread for the whole network exchange. A null from execute (network,
     * status, parse or construction failure) becomes FAIL.
     */
    public StatusResponse.ResultCode requestSync(ApiRequest apiCall) {
        StatusResponse statusResponse = this.execute(apiCall, StatusResponse.class);
        if (statusResponse == null) {
            return StatusResponse.ResultCode.FAIL;
        }
        return statusResponse.resultCode;
    }

    public void requestAsync(ApiRequest apiCall, Callback callback) {
        // If building or starting the task throws, the callback gets FAIL synchronously on the
        // caller's thread, and onStart may not have run.
        try {
            RequestTask requestTask = new RequestTask(apiCall, callback);
            requestTask.execute(new Integer[]{});
        } catch (Exception exception) {
            Logger.error(TAG, "", exception);
            if (callback != null) {
                callback.onResult(StatusResponse.ResultCode.FAIL);
            }
        }
    }

    public static interface Callback {
        public void onStart();

        public void onResult(StatusResponse.ResultCode resultCode);
    }

    /**
     * A raw AsyncTask whose parameters are ignored. The background result is a ResultCode that
     * onPostExecute casts back before handing it to the callback.
     */
    class RequestTask
            extends AsyncTask {
        private ApiRequest request;
        private Callback callback;

        public RequestTask(ApiRequest apiCall, Callback callback) {
            this.request = apiCall;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return this.runRequest((Integer[]) params);
        }

        @Override
        protected void onPreExecute() {
            if (this.callback != null) {
                this.callback.onStart();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            this.notifyResult((StatusResponse.ResultCode) result);
        }

        protected void notifyResult(StatusResponse.ResultCode resultCode) {
            if (this.callback != null) {
                this.callback.onResult(resultCode);
            }
        }

        /**
         * Runs on the background thread and delegates to the outer requestSync, so the network
         * call never blocks the thread that started the task.
         */
        protected StatusResponse.ResultCode runRequest(Integer ... params) {
            return AsyncRequester.this.requestSync(this.request);
        }
    }

}
