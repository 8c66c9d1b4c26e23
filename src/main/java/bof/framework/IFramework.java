/*
 * Lets modules look up other modules by name.
 */
package bof.framework;

public interface IFramework {

	Object getModule(String name);
}
