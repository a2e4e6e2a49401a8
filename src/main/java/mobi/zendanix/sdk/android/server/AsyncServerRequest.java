/*
 * Runs one ServerRequest through SyncServerRequest inside a ThreadedTask and hands the outcome to
 * a ServerCallback. Both static helpers build a fresh task per call and execute it. doInBackground
 * delegates to performRequests, and onPostExecute casts the value it is given and passes it to the
 * callback stored at construction.
 */
package mobi.zendanix.sdk.android.server;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

public class AsyncServerRequest extends ThreadedTask<ServerRequest, Void, Object> {

    public static void sendIgnoringResponse(ServerRequest request) {
        AsyncServerRequest asyncRequest = new AsyncServerRequest(
                ServerCallback.NOOP);
        asyncRequest.execute(request);
    }

    public static void sendRequest(ServerRequest request, ServerCallback callback) {
        AsyncServerRequest asyncRequest = new AsyncServerRequest(callback);
        asyncRequest.execute(request);
    }

    private ServerCallback callback;

    public AsyncServerRequest(ServerCallback serverCallback) {
        if (serverCallback == null) {
            throw new IllegalArgumentException("ServerCallback can not be null");
        }
        this.callback = serverCallback;
    }

    @Override
    protected Object doInBackground(ServerRequest... requests) {
        return performRequests(requests);
    }

    /**
     * Exactly one request is handled; an empty or multi-request call yields null, which the
     * callback then receives.
     */
    protected Object performRequests(ServerRequest... requests) {
        if (requests.length != 1) {
            return null;
        }
        return SyncServerRequest.execute(requests[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            // A null result casts without error and reaches the callback as null.
            ServerResponse response = (ServerResponse) result;
            callback.onResponse(response);
        } catch (ClassCastException castException) {
            Logger.e(castException.toString() + ", return null.");
            callback.onResponse(null);
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }
}
