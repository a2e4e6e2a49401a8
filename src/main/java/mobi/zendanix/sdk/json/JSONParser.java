/*
 * Turns a JSON string, an input stream or an Android asset into an object of the requested class.
 * The stream and asset forms read the whole text and pass it to the string form, which asks
 * JSONMapperFactory for the class's mapper. Each form returns null on empty input or when reading
 * fails.
 */
package mobi.zendanix.sdk.json;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.zendanix.sdk.util.IOUtil;
import mobi.zendanix.sdk.util.StringUtil;

public class JSONParser {

	public static <E> E parse(Class<E> resultClass, String json) {
		JSONMapperFactory factory = JSONMapperFactory.getInstance();

		// Null and empty strings skip mapping and give null.
		if (!StringUtil.isEmpty(json)) {
			JSONMapper<E> mapper = factory.getMapper(resultClass);

			return mapper.getObject(json);
		} else {
			return null;
		}
	}

	public static <E> E parse(Class<E> resultClass, InputStream is) {
		E obj = null;

		try {
			StringBuilder builder = new StringBuilder();
			// The reader decodes with the platform's default charset, which is UTF-8 on Android.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			// Line breaks are dropped as lines are joined, which JSON's whitespace rules allow.
			String line = reader.readLine();
			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}
			reader.close();

			obj = parse(resultClass, builder.toString());
		} catch (IOException e) {
			IOUtil.close(is);
		}

		return obj;
	}

	public static <E> E parse(Class<E> resultClass, Context context, String assetName) {
		E obj = null;

		try {
			// Opening an asset that does not exist throws IOException, and the method then returns
			// null.
			InputStream is = context.getAssets().open(assetName);
			obj = parse(resultClass, is);
		} catch (IOException e) {
		}

		return obj;
	}

}
