package mobi.zendanix.sdk.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.sdk.android.app.AppInfo;
import mobi.zendanix.sdk.util.TestAssets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

	/**
	 * These fields sit on the superclass, so reading Item or Shop shows that inherited fields are
	 * mapped too.
	 */
	public static class Base {
		@JSONField("id")
		int id;
		@JSONField("name")
		String name;
	}

	public static class Item extends Base {
		@JSONField("fee")
		double fee;
		@JSONField("on")
		boolean on;
		/**
		 * 12345678901 is beyond the int range, so this field only comes out right when it is read
		 * as a long.
		 */
		@JSONField("stamp")
		long stamp;
	}

	public static class Shop extends Base {
		@JSONField("owner")
		Item owner;
		@JSONField("items")
		List<Item> items;
		@JSONField("extra")
		HashMap<String, Object> extra;
	}

	public static class Odd {
		@JSONField("id")
		int id;
		@JSONField("ratio")
		float ratio;
		@JSONField("tags")
		Map<String, Object> tags;
	}

	/**
	 * The element type comes from the generic superclass, so the parser builds Item elements for a
	 * top-level JSON array.
	 */
	public static class ItemList extends ArrayList<Item> {
	}

	/**
	 * Has no no-argument constructor, so parsing into it returns null.
	 */
	public static class NoDefaultConstructor {
		@JSONField("id")
		int id;

		public NoDefaultConstructor(int id) {
			this.id = id;
		}
	}

	/**
	 * The second item has no fee, and extra holds a nested object, which exercises both the
	 * default value and a non-string map value.
	 */
	static final String SHOP = "{\"id\":7,\"name\":\"shop\",\n"
			+ "\"owner\":{\"id\":1,\"name\":\"boss\",\"fee\":2.5,\"on\":true,\"stamp\":12345678901},\n"
			+ "\"items\":[{\"id\":2,\"name\":\"gem\",\"fee\":6},{\"id\":3,\"name\":\"car\"}],\n"
			+ "\"extra\":{\"k\":\"v\",\"n\":{\"x\":1}}}";

	@Test
	public void beanWithSuperclassFieldsNestedBeansListsAndMapsIsRead() {
		Shop shop = JSONParser.parse(Shop.class, SHOP);

		assertEquals(7, shop.id);
		assertEquals("shop", shop.name);
		assertEquals(1, shop.owner.id);
		assertEquals("boss", shop.owner.name);
		assertEquals(2.5, shop.owner.fee, 0);
		assertTrue(shop.owner.on);
		assertEquals(12345678901L, shop.owner.stamp);
		assertEquals(2, shop.items.size());
		assertEquals("gem", shop.items.get(0).name);
		// The integer 6 in the JSON is read into a double field.
		assertEquals(6, shop.items.get(0).fee, 0);
		// 缺少的键取默认值
		assertEquals("car", shop.items.get(1).name);
		assertEquals(0, shop.items.get(1).fee, 0);
		assertEquals("v", shop.extra.get("k"));
		// A nested object inside a map stays a JSONObject and is not turned into a map.
		assertEquals(1, ((JSONObject) shop.extra.get("n")).optInt("x"));

		ItemList list = JSONParser.parse(ItemList.class, "[{\"id\":4,\"fee\":1.5},{\"id\":5}]");
		assertEquals(2, list.size());
		assertEquals(4, list.get(0).id);
		assertEquals(1.5, list.get(0).fee, 0);
		assertEquals(5, list.get(1).id);
	}

	@Test
	public void beansListsAndMapsAreWrittenBackAndJSONStringObjectsWriteThemselves() throws Exception {
		JSONMapperFactory factory = JSONMapperFactory.getInstance();
		Item item = JSONParser.parse(Item.class, "{\"id\":9,\"name\":\"gem\",\"fee\":0.5,\"on\":true,\"stamp\":3}");

		JSONObject one = new JSONObject(factory.getMapper(Item.class).getJson(item));
		assertEquals(9, one.getInt("id"));
		assertEquals("gem", one.getString("name"));
		assertEquals(0.5, one.getDouble("fee"), 0);
		assertTrue(one.getBoolean("on"));
		assertEquals(3, one.getLong("stamp"));

		ItemList list = new ItemList();
		list.add(item);
		JSONArray array = new JSONArray(factory.getMapper(ItemList.class).getJson(list));
		assertEquals("gem", array.getJSONObject(0).getString("name"));

		AppInfo app = new AppInfo();
		app.setPackageName("mobi.zendanix.game");
		app.setVersionCode(12);
		// AppInfo writes its own JSON, so its mapper must return exactly what toJSON() gives.
		assertEquals(app.toJSON(), factory.getMapper(AppInfo.class).getJson(app));

		HashMap<String, Object> params = new HashMap<>();
		params.put("app", app);
		params.put("item", item);
		params.put("count", 2);
		// Map values are written by their own kind: AppInfo through its toJSON, Item as a bean,
		// and 2 as a number.
		JSONObject map = new JSONObject(factory.getMapper(HashMap.class).getJson(params));
		assertEquals("mobi.zendanix.game", map.getJSONObject("app").getString("package_name"));
		assertEquals(12, map.getJSONObject("app").getInt("version_code"));
		assertEquals(9, map.getJSONObject("item").getInt("id"));
		assertEquals(2, map.getInt("count"));
	}

	@Test
	public void badJsonOrAnUnbuildableClassGivesNull() {
		assertNull(JSONParser.parse(Item.class, "{\"id\":"));
		assertNull(JSONParser.parse(Item.class, ""));
		assertNull(JSONParser.parse(Item.class, (String) null));
		// An object given for a list type, or an array given for a map type, returns null.
		assertNull(JSONParser.parse(ItemList.class, "{\"id\":1}"));
		// 列表元素必须是对象
		assertNull(JSONParser.parse(ItemList.class, "[1,2]"));
		assertNull(JSONParser.parse(HashMap.class, "[]"));
		assertNull(JSONParser.parse(NoDefaultConstructor.class, "{\"id\":1}"));
	}

	@Test
	public void aStreamAndAnAssetParseTheSame() throws Exception {
		byte[] bytes = SHOP.getBytes(StandardCharsets.UTF_8);
		Shop fromStream = JSONParser.parse(Shop.class, new ByteArrayInputStream(bytes));
		// The same bytes are read once as a stream and once as an app asset.
		Shop fromAsset = JSONParser.parse(Shop.class, TestAssets.with("shop.json", bytes), "shop.json");

		for (Shop shop : new Shop[] { fromStream, fromAsset }) {
			assertEquals("shop", shop.name);
			assertEquals("boss", shop.owner.name);
			assertEquals("car", shop.items.get(1).name);
			assertEquals("v", shop.extra.get("k"));
		}
		assertNull(JSONParser.parse(Shop.class, RuntimeEnvironment.getApplication(), "missing.json"));
	}

	@Test
	public void floatAndMapFieldsAndTheMapInterfaceAreRead() {
		Odd odd = JSONParser.parse(Odd.class, "{\"id\":3,\"ratio\":0.5,\"tags\":{\"k\":\"v\"}}");

		assertEquals(3, odd.id);
		assertEquals("v", odd.tags.get("k"));
		// Asking for the Map interface still gives a usable map, so the parser has to pick a
		// concrete class itself.
		assertEquals("v", JSONParser.parse(Map.class, "{\"k\":\"v\"}").get("k"));
	}

	@Test
	public void aBeanWithANestedBeanAndAListIsWrittenSoItReadsBack() {
		Shop shop = JSONParser.parse(Shop.class, SHOP);
		// Round trip: what the mapper writes for a Shop must parse back into the same nested bean
		// and list.
		Shop back = JSONParser.parse(Shop.class, JSONMapperFactory.getInstance().getMapper(Shop.class).getJson(shop));

		assertEquals(7, back.id);
		assertEquals("boss", back.owner.name);
		assertEquals(2.5, back.owner.fee, 0);
		assertEquals(2, back.items.size());
		assertEquals("car", back.items.get(1).name);
	}
}
