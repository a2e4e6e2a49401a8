/*
 * Sends a ServerRequest as a blocking HTTP POST and turns the reply into a response object. send
 * checks the request, configures a fresh AndroidHttpClient and encodes params as form fields or
 * JSON. It then reads a 200 reply, wrapping it in InflatingEntity when it is marked gzip, and maps
 * the text through the JSONMapper for the request's response class. Null requests, non-200
 * statuses and thrown exceptions all end in a null return, and the client is closed whenever it
 * was created.
 */
package mobi.zendanix.sdk.android.server;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.json.JSONMapper;
import mobi.zendanix.sdk.json.JSONMapperFactory;
import mobi.zendanix.sdk.util.StringUtil;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SyncServerRequest {

    public static Object execute(ServerRequest request) {
        // Each call builds its own instance and therefore its own client, so calls share no
        // connection state.
        SyncServerRequest syncRequest = new SyncServerRequest();
        return syncRequest.send(request);
    }

    private JSONMapperFactory mapperFactory = JSONMapperFactory.getInstance();

    public Object send(ServerRequest request) {
        // A null request or empty URL returns null before any client exists, and the async caller
        // forwards that null to its callback.
        if (request == null) {
            return null;
        }

        if (StringUtil.isEmpty(request.getUrl())) {
            return null;
        }

        AndroidHttpClient client = null;
        try {
            String url = request.getUrl();

            client = AndroidHttpClient.newInstance("SDK");
            HttpParams httpParams = client.getParams();

            // Connect and read timeouts are both 10,000 ms; a server silent longer than that
            // causes an exception that is logged and yields null.
            int connectionTimeout = 10 * 1000; // 10 s
            int soTimeout = connectionTimeout;

            HttpConnectionParams
                    .setConnectionTimeout(httpParams, connectionTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
            // With redirects off, a 3xx reply fails the 200 check below and returns null.
            HttpClientParams.setRedirecting(httpParams, false);

            HttpPost post = new HttpPost(url);

            post.setHeader("Accept", "*/*");
            post.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
            post.setHeader("Accept-Encoding", "gzip,deflate");
            post.setHeader("Accept-Language", "zh-CN");

            if(request.getParams() != null){
                // Form encoding applies only when a ServerKeyValueRequest carries a Map; a String
                // or other params object leaves the POST without a body.
                if (request instanceof ServerKeyValueRequest) {
                    if (request.getParams() instanceof Map) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> params = (Map<String, Object>) request.getParams();
                        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                        for (String key : params.keySet()) {
                            // String.valueOf turns a null map value into the text null, so that
                            // key is sent as key=null.
                            pairs.add(new BasicNameValuePair(key, String.valueOf(params.get(key))));
                        }
                        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                    }
                } else {
                    // Other requests are serialized by the mapper found for the params' runtime
                    // class; if none is found, the POST goes out with no body.
                    JSONMapper mapper = mapperFactory.getMapper(request.getParams().getClass());
                    if (mapper != null) {
                        String json = mapper.getJson(request.getParams());
                        Logger.d(json);
                        HttpEntity postEntity = new StringEntity(json, "utf-8");
                        post.setEntity(postEntity);
                    }
                }
            }

            HttpResponse response = client.execute(post);

            // Any status other than 200, including 201 or 204, skips parsing and falls through to
            // the null return.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                HttpEntity contentEntity = entity;

                Header contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null) {
                    // Only a "gzip" element swaps in InflatingEntity; any other listed encoding is
                    // read as-is.
                    for (HeaderElement element : contentEncoding.getElements()) {
                        if (element.getName().equalsIgnoreCase("gzip")) {
                            contentEntity = new InflatingEntity(response.getEntity());
                            break;
                        }
                    }
                }

                String json = EntityUtils.toString(contentEntity);
                Logger.d(json);

                // An empty body still yields a response: a new instance of the response class
                // carrying the HTTP status code, for example 200, and the reason phrase.
                if (TextUtils.isEmpty(json)) {
                    Class<? extends ServerResponse> responseClass = request
                            .getResponseClass();
                    ServerResponse serverResponse = responseClass.newInstance();
                    serverResponse.setCode(response.getStatusLine()
                            .getStatusCode());
                    serverResponse.setMessage(response.getStatusLine()
                            .getReasonPhrase());
                    return serverResponse;
                } else {
                    // If no mapper exists for the response class, the null dereference is caught
                    // below and the method returns null.
                    JSONMapper mapper = mapperFactory.getMapper(request.getResponseClass());
                    return mapper.getObject(json);
                }
            }
        } catch (final Exception ex) {
            Logger.e(ex);
        } finally {
            // Closing here releases the client on every path out of the try, including the early
            // returns inside it.
            if (client != null) {
                client.close();
            }
        }

        return null;
    }

}
