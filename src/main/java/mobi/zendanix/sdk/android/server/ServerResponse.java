/*
 * Base reply shape with a numeric code and a message, mapped from the JSON keys "code" and
 * "message", where code 0 means success.
 */
package mobi.zendanix.sdk.android.server;

import mobi.zendanix.sdk.json.JSONField;

public class ServerResponse {

    public static boolean isOK(ServerResponse response) {
        // Null counts as failure. A reply built from an empty HTTP 200 body carries code 200, so
        // it also fails this check.
        return response != null && response.getCode() == 0;
    }

    @JSONField("code")
    private int code;

    @JSONField("message")
    private String message;

    /**
     * Required for the reflective newInstance call that SyncServerRequest makes when the body is
     * empty.
     */
    public ServerResponse() {
        super();
    }

    public ServerResponse(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServerResponse{");
        sb.append("code=").append(code);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
