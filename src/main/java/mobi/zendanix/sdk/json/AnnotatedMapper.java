/*
 * Maps between JSON text and a bean class by reflection, using fields marked with JSONField, whose
 * value names the JSON key. The constructor collects those fields from the class and its
 * superclasses once. getObject creates an instance and fills each field according to its declared
 * type; getJson reads each field back into a JSONObject. Nested objects and lists are handed to
 * mappers from JSONMapperFactory, so a graph of beans is converted recursively. Both directions
 * return null on any failure instead of throwing.
 */
package mobi.zendanix.sdk.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnnotatedMapper<E> implements JSONMapper<E> {

	private JSONMapperFactory mapperFactory;
	private Class<E> mappedClass;
	/**
	 * Keyed by the JSON name from each JSONField annotation; the map is filled once in the
	 * constructor and only read afterwards.
	 */
	private Map<String, Field> fieldsByJsonName;

	protected AnnotatedMapper(JSONMapperFactory factory, Class<E> protoTypeClass) {
		mapperFactory = factory;
		mappedClass = protoTypeClass;

		fieldsByJsonName = new HashMap<>();

		Class objClass = protoTypeClass;
		// Walks up to Object, or to null for primitives and interfaces. When a superclass reuses a
		// JSON name, its field is visited later and replaces the subclass field in the map.
		while (objClass != null && !objClass.equals(Object.class)) {
			Field[] fields = objClass.getDeclaredFields();
			for (Field field : fields) {
				JSONField jsonField = field.getAnnotation(JSONField.class);
				if (jsonField != null) {
					fieldsByJsonName.put(jsonField.value(), field);
				}
			}
			objClass = objClass.getSuperclass();
		}
	}

	@Override
	public E getObject(String json) {
		E obj = null;

		if (json == null)
			return obj;

		try {
			// The class needs an accessible no-arg constructor; otherwise newInstance throws and
			// the catch returns null.
			obj = mappedClass.newInstance();
			JSONObject jsonObject = new JSONObject(json);

			for (String jsonField : fieldsByJsonName.keySet()) {
				Field field = fieldsByJsonName.get(jsonField);
				// Making the field accessible lets private annotated fields be written.
				field.setAccessible(true);

				if (field.getType() == String.class) {// String
					// A missing key does not leave the field unset: it gets a default (an empty
					// string, false or 0), even for boxed types, and this overwrites any value the
					// constructor set.
					field.set(obj, jsonObject.optString(jsonField, ""));
				} else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
					// boolean
					field.set(obj, jsonObject.optBoolean(jsonField, false));
				} else if (field.getType() == int.class || field.getType() == Integer.class) {
					// int
					field.set(obj, jsonObject.optInt(jsonField, 0));
				} else if (field.getType() == double.class || field.getType() == Double.class) {
					// double
					field.set(obj, jsonObject.optDouble(jsonField, 0));
				} else if (field.getType() == long.class || field.getType() == Long.class) {
					// long
					field.set(obj, jsonObject.optLong(jsonField, 0));
				} else if (field.getType().equals(List.class)) {
					// List
					JSONArray jsonArray = jsonObject.optJSONArray(jsonField);
					// A missing key, or one that does not hold an array, leaves the list field as
					// constructed.
					if (jsonArray != null) {
						// The element type comes from the field's generic declaration: List<Foo>
						// gives Foo. A raw List field makes this cast throw, and the whole parse
						// returns null.
						ParameterizedType pt = (ParameterizedType) field.getGenericType();
						Class clz = (Class) pt.getActualTypeArguments()[0];
						JSONMapper mapper = JSONMapperFactory.getInstance().getMapper(clz);

						List list = new ArrayList();
						for (int index = 0; index < jsonArray.length(); index++) {
							// Every element must be a JSON object; an array of strings or numbers
							// throws, and the whole result becomes null.
							JSONObject item = jsonArray.getJSONObject(index);
							list.add(mapper.getObject(item.toString()));
						}
						field.set(obj, list);
					}
				} else {
					// Object
					JSONMapper mapper = mapperFactory.getMapper(field.getType());
					if (mapper != null) {
						JSONObject fieldObject = jsonObject.optJSONObject(jsonField);
						if (fieldObject != null) {
							Object value = mapper.getObject(fieldObject.toString());
							field.set(obj, value);
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any failure, including malformed JSON, throws away the partly filled object.
			obj = null;
		}

		return obj;
	}

	@Override
	public String getJson(E obj) {
		String result = null;

		if (obj != null) {
			// Objects that implement JSONString supply their own JSON text, and their annotated
			// fields are not read.
			if (obj instanceof JSONString) {
				result = ((JSONString) obj).toJSON();
			} else {
				try {
					JSONObject jsonObject = new JSONObject();
					for (String jsonField : fieldsByJsonName.keySet()) {
						Field field = fieldsByJsonName.get(jsonField);
						field.setAccessible(true);

						// Values from java.lang, such as strings and boxed numbers, are put as
						// they are. A null value makes put remove the key, so null fields are left
						// out of the output.
						Object value = field.get(obj);
						// Nested beans, lists and maps go through their own mapper, as in MapMapper.
						if (value != null && !value.getClass().getPackage().getName().equals("java.lang")) {
							JSONMapper mapper = mapperFactory.getMapper(value.getClass());
							// The nested JSON text is parsed back into a JSONObject or JSONArray,
							// so it is embedded as a structure rather than as a quoted string.
							value = new JSONTokener(mapper.getJson(value)).nextValue();
						}
						jsonObject.put(jsonField, value);
					}
					// If any field fails, the catch leaves result null.
					result = jsonObject.toString();
				} catch (Exception ex) {

				}
			}
		}

		return result;
	}
}
