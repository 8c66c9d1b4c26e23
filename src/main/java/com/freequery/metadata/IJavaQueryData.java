package com.freequery.metadata;

import java.util.List;

/**
 * Implemented by the user's class that a Java query definition names.
 */
public interface IJavaQueryData {

	void loadConfigs(String configs);

	void init();

	List<JavaQueryOutputField> getOutputFields();

	void close();
}
