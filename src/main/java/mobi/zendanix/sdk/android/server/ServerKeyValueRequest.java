/*
 * Marks a request whose Map params SyncServerRequest sends as URL-encoded form fields instead of
 * JSON.
 */
package mobi.zendanix.sdk.android.server;

public class ServerKeyValueRequest extends ServerRequest {

	public ServerKeyValueRequest(String url, Object params,
			Class<? extends ServerResponse> responseClass) {
		super(url, params, responseClass);
	}
}
