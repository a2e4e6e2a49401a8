package mobi.zendanix.sdk.android.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Unwraps a gzip-encoded reply: the content is the gunzipped body, whose length is unknown.
 */
public class InflatingEntity extends HttpEntityWrapper {

    public InflatingEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a fresh stream. The gzip header is read here, so non-gzip content throws
        // IOException.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // Unknown after inflating, because the wrapped length counts compressed bytes.
        return -1;
    }
}
