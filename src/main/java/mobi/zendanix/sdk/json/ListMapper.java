/*
 * Converts between a JSON array of objects and a List subclass whose element type is fixed by its
 * generic superclass. getObject reads that element type, gets its mapper from the factory and maps
 * each array element through it. getJson goes the other way, sending each element outside
 * java.lang through its own mapper. Failures give null.
 */
package mobi.zendanix.sdk.json;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListMapper<E extends List> implements JSONMapper<E> {

	private JSONMapperFactory mapperFactory;
	private Class<E> listClass;

	public ListMapper(JSONMapperFactory factory, Class<E> protoTypeClass) {
		mapperFactory = factory;
		listClass = protoTypeClass;
	}

	@Override
	public E getObject(String json) {
		E result = null;

		try {
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null) {
				// listClass must extend a parameterized type with a concrete class argument: class
				// Foos extends ArrayList<Foo> gives Foo. Otherwise this lookup throws and null is
				// returned.
				ParameterizedType pt = (ParameterizedType) listClass.getGenericSuperclass();
				Class clz = (Class) pt.getActualTypeArguments()[0];
				JSONMapper mapper = mapperFactory.getMapper(clz);

				if (listClass.equals(List.class)) {
					result = (E) new ArrayList();
				} else {
					result = listClass.newInstance();
				}
				for (int index = 0; index < jsonArray.length(); index++) {
					// Every element must be a JSON object, or the whole result is null.
					JSONObject item = jsonArray.getJSONObject(index);
					result.add(mapper.getObject(item.toString()));
				}
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public String getJson(E obj) {
		String result = null;

		if (obj != null && obj instanceof List) {
			try {
				JSONArray jsonArray = new JSONArray();

				for (Object value : obj) {
					// Strings and boxed numbers go in directly. Any other value is converted by
					// its mapper and parsed as a JSONObject, so a nested list, whose mapper
					// returns array text, makes the parse fail and leaves result null.
					if (value != null && !value.getClass().getPackage().getName().equals("java.lang")) {
						JSONMapper mapper = mapperFactory.getMapper(value.getClass());
						JSONObject valueObject = new JSONObject(mapper.getJson(value));
						jsonArray.put(valueObject);
					} else {
						jsonArray.put(value);
					}
				}

				result = jsonArray.toString();
			} catch (Exception e) {
			}
		}

		return result;
	}
}
