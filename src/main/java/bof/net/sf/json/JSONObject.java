package bof.net.sf.json;

/**
 * JSON object, handing on to org.json.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
	}

	public JSONObject(String text) {
		super(text);
	}

	public static JSONObject fromString(String text) {
		return new JSONObject(text);
	}

	public JSONObject getJSONObject(String key) {
		return new JSONObject(super.getJSONObject(key).toString());
	}

	/**
	 * Null when the key is absent.
	 */
	public JSONArray getJSONArray(String key) {
		org.json.JSONArray array = optJSONArray(key);
		return array == null ? null : JSONArray.fromString(array.toString());
	}
}
