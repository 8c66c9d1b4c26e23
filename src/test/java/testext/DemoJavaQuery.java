/*
 * A test Java query whose output fields come from its comma-separated configs, so loadConfigs must
 * run before getOutputFields.
 */
package testext;

import com.freequery.metadata.IJavaQueryData;
import com.freequery.metadata.JavaQueryOutputField;

import java.util.ArrayList;
import java.util.List;

/**
 * A Java query whose output fields are named by its configs.
 */
public class DemoJavaQuery implements IJavaQueryData {

	private String configs;

	public void loadConfigs(String configs) {
		this.configs = configs;
	}

	public void init() {
	}

	public List<JavaQueryOutputField> getOutputFields() {
		List<JavaQueryOutputField> ret = new ArrayList<JavaQueryOutputField>();
		// Each name gives one STRING field with the upper-cased name beside it: "a,b" gives a/A
		// and b/B. An empty configs string gives one field with an empty name.
		for (String name : configs.split(","))
			ret.add(new JavaQueryOutputField(name, name.toUpperCase(), null, "STRING"));
		return ret;
	}

	public void close() {
	}
}
