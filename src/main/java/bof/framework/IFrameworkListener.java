/*
 * Callback that Framework.start calls after activating all modules.
 */
package bof.framework;

public interface IFrameworkListener {

	void afterStartup();
}
