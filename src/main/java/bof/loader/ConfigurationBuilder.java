package bof.loader;

import bof.net.sf.json.JSONObject;

import java.io.StringWriter;

public class ConfigurationBuilder {

	/**
	 * Appends the object as JSON text indented by two spaces a level, starting at the given level.
	 */
	public static void format(JSONObject obj, StringBuffer sb, int indent) {
		sb.append(obj.write(new StringWriter(), 2, 2 * indent));
	}
}
