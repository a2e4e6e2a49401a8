/*
 * Callback contract for server replies, with NOOP as a shared do-nothing instance used when a
 * caller ignores the response.
 */
package mobi.zendanix.sdk.android.server;

public interface ServerCallback<P extends ServerResponse> {
	
	ServerCallback<ServerResponse> NOOP = new ServerCallback<ServerResponse>() {
		
		@Override
		public void onResponse(ServerResponse serverResponse) {
		}
	};
	
	void onResponse(P response);

}
