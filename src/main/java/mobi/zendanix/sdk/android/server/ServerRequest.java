/*
 * Holds the URL, the body params and the response class that SyncServerRequest uses to send a POST
 * and map its reply.
 */
package mobi.zendanix.sdk.android.server;

import java.util.Map;

public class ServerRequest {

	private String url;

	/**
	 * Typed as Object: the constructor accepts anything, while the setters take only a Map or a
	 * String. SyncServerRequest picks the body encoding from this runtime type.
	 */
	private Object params;

	/**
	 * Needs a no-argument constructor, because an empty reply body is turned into a fresh instance
	 * of this class by reflection.
	 */
	private Class<? extends ServerResponse> responseClass;

	public ServerRequest(String url, Object params,
			Class<? extends ServerResponse> responseClass) {
		this.url = url;
		this.params = params;
		this.responseClass = responseClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public Class<? extends ServerResponse> getResponseClass() {
		return responseClass;
	}

	public void setResponseClass(Class<? extends ServerResponse> responseClass) {
		this.responseClass = responseClass;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ServerRequest{");
		sb.append("url='").append(url).append('\'');
		sb.append(", params=").append(params);
		sb.append(", responseClass=").append(responseClass);
		sb.append('}');
		return sb.toString();
	}
}
