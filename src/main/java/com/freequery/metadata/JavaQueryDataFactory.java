/*
 * Instantiates a named IJavaQueryData class through the thread's context class loader and its
 * no-argument constructor.
 */
package com.freequery.metadata;

public class JavaQueryDataFactory {

	public static IJavaQueryData newJavaQueryData(String className)
			throws ReflectiveOperationException {
		return (IJavaQueryData) Thread.currentThread().getContextClassLoader()
				.loadClass(className).getDeclaredConstructor().newInstance();
	}
}
