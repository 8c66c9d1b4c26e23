/*
 * A module with an activation step run at framework startup.
 */
package bof.framework;

public interface IModule {

	void activate();
}
