/*
 * Converts between a JSON object and a Map with string keys. getObject copies each top-level value
 * as org.json returns it, so nested objects and arrays stay as JSONObject and JSONArray. getJson
 * builds a JSONObject from the map and re-encodes values outside java.lang through the mapper the
 * factory gives for their class. Failures give null.
 */
package mobi.zendanix.sdk.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MapMapper<E extends Map> implements JSONMapper<E> {

	private JSONMapperFactory mapperFactory;
	private Class<E> mapClass;

	public MapMapper(JSONMapperFactory factory, Class<E> protoTypeClass) {
		mapperFactory = factory;
		mapClass = protoTypeClass;
	}

	@Override
	public E getObject(String json) {
		E obj = null;

		if (json == null)
			return obj;

		try {
			// mapClass needs a no-arg constructor, or is the Map interface; otherwise the result is null.
			if (mapClass.equals(Map.class)) {
				obj = (E) new HashMap();
			} else {
				obj = mapClass.newInstance();
			}
			JSONObject jsonObject = new JSONObject(json);

			Iterator<String> keyIterator = jsonObject.keys();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				// opt returns the raw value: a String, a number, a Boolean, a JSONObject, a
				// JSONArray, or JSONObject.NULL for a JSON null.
				obj.put(key, jsonObject.opt(key));
			}
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	@Override
	public String getJson(E obj) {
		String result = null;

		if (obj != null && obj instanceof Map) {
			try {
				// The constructor copies the entries first; the loop then replaces the values that
				// need their own mapper.
				JSONObject jsonObject = new JSONObject(obj);

				for (Object jsonField : obj.keySet()) {
					String key = String.valueOf(jsonField);
					Object value = obj.get(key);
					// A nested value must serialize to JSON object text; a List value gives array
					// text, which the JSONObject constructor rejects, and the whole result becomes
					// null.
					if (value != null && !value.getClass().getPackage().getName().equals("java.lang")) {
						JSONMapper mapper = mapperFactory.getMapper(value.getClass());
						JSONObject valueObject = new JSONObject(mapper.getJson(value));
						jsonObject.put(key, valueObject);
					} else {
						jsonObject.put(key, obj.get(key));
					}
				}

				result = jsonObject.toString();
			} catch (Exception e) {
			}
		}

		return result;
	}
}
