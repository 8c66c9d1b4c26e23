/*
 * Lets a module receive and return the framework it runs in.
 */
package bof.framework;

public interface IFrameworkAware {

	IFramework getFramework();

	void setFramework(IFramework framework);
}
