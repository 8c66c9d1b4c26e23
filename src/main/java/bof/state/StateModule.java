/*
 * Holds the request, system id and current user as plain fields of one shared instance, so every
 * caller in the process, on any thread, sees the same state.
 */
package bof.state;

import bof.user.IUser;

import com.freequery.util.FakeHttpRequest;

/**
 * The state of the client session: its request, system and logged-in user.
 */
public class StateModule {

	private static final StateModule instance = new StateModule();

	private FakeHttpRequest request;

	private String systemId;

	private IUser currentUser;

	public static StateModule getInstance() {
		return instance;
	}

	public FakeHttpRequest getRequest() {
		return request;
	}

	public void doStartRequest(FakeHttpRequest request) {
		this.request = request;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public IUser getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(IUser currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Throws NullPointerException if doStartRequest has not yet set a request.
	 */
	public void setRequestAttribute(String name, Object value) {
		request.setAttribute(name, value);
	}
}
