package bof.net.sf.json;

/**
 * JSON array, handing on to org.json.
 */
public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
	}

	public JSONArray(String text) {
		super(text);
	}

	/**
	 * Null items are kept as JSON nulls.
	 */
	public static JSONArray fromArray(Object[] array) {
		JSONArray ret = new JSONArray();
		for (Object item : array)
			ret.put(item == null ? org.json.JSONObject.NULL : item);
		return ret;
	}

	public static JSONArray fromString(String text) {
		return new JSONArray(text);
	}
}
