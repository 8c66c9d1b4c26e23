/*
 * Builds one Extension for each subfolder of the extensions.dir setting (default "extensions"), in
 * sorted path order.
 */
package bof.extension;

import bof.framework.Framework;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtensionManager {

	private static final ExtensionManager instance = new ExtensionManager();

	public static ExtensionManager getInstance() {
		return instance;
	}

	public List<Extension> getExtensions() {
		List<Extension> ret = new ArrayList<>();
		File[] dirs = new File(Framework.getSetting("extensions.dir", "extensions"))
				.listFiles(File::isDirectory);
		// listFiles returns null when the folder is missing or unreadable, which gives an empty
		// list.
		if (dirs != null) {
			Arrays.sort(dirs);
			for (File dir : dirs)
				ret.add(new Extension(dir));
		}
		return ret;
	}
}
