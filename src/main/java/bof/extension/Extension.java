/*
 * Loads one extension folder. It builds a class loader over the folder, with the CompositeModule
 * class loader as parent, and reads the optional extension.properties for a comma-separated list
 * of child module names.
 */
package bof.extension;

import bof.BOFException;
import bof.composite.CompositeModule;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * An extension folder: its classes, and its child modules ("modules" in extension.properties).
 */
public class Extension {

	private final Set<String> names = new LinkedHashSet<>();

	private ClassLoader classLoader;

	Extension(File dir) {
		Properties p = new Properties();
		File file = new File(dir, "extension.properties");
		// Any failure while building the loader or reading the file becomes an EXTENSION_FAIL
		// error that carries the cause.
		try {
			classLoader = new URLClassLoader(new URL[] { dir.toURI().toURL() },
					CompositeModule.class.getClassLoader());
			if (file.isFile())
				try (Reader in = new FileReader(file)) {
					p.load(in);
				}
		} catch (Exception e) {
			throw new BOFException("EXTENSION_FAIL", e);
		}
		// Names are trimmed, blank entries are skipped, and the LinkedHashSet keeps first-seen
		// order without duplicates: "a, b,,a" gives [a, b].
		for (String name : p.getProperty("modules", "").split(","))
			if (!name.isBlank())
				names.add(name.trim());
	}

	public Set<String> getChildModuleNames() {
		return names;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}
}
