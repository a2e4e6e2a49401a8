/*
 * Keeps one shared registry of JSONMapper instances keyed by class, and creates a mapper the first
 * time a class is requested: MapMapper for Map types, ListMapper for List types and
 * AnnotatedMapper for anything else. Created mappers are cached, so the reflection scan for each
 * class runs only once.
 */
package mobi.zendanix.sdk.json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONMapperFactory {

	private static final JSONMapperFactory instance = new JSONMapperFactory();

	public static JSONMapperFactory getInstance() {
		return instance;
	}

	private Map<Class, JSONMapper> mappers;

	private JSONMapperFactory() {
		mappers = new HashMap<Class, JSONMapper>();
	}

	/**
	 * Registering replaces any mapper already stored for that class, so a custom mapper overrides
	 * the default choice made in getMapper.
	 */
	public void registerMapper(Class objectClass, JSONMapper mapper) {
		mappers.put(objectClass, mapper);
	}

	public <E> JSONMapper<E> getMapper(Class<E> objClass) {
		JSONMapper mapper = mappers.get(objClass);

		if (mapper == null) {
			if (Map.class.isAssignableFrom(objClass))
				mapper = new MapMapper(this, objClass);
			else if (List.class.isAssignableFrom(objClass))
				mapper = new ListMapper(this, objClass);
			else
				mapper = new AnnotatedMapper<>(this, objClass);

			mappers.put(objClass, mapper);
		}

		return mapper;
	}
}
