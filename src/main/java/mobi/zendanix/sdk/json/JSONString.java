package mobi.zendanix.sdk.json;

/**
 * 自行输出JSON的对象
 */
public interface JSONString {

	/**
	 * Returns this object's JSON text.
	 */
	String toJSON();
}
