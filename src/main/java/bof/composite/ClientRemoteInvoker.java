package bof.composite;

/**
 * One remote call of a batch: the service, the method, its parameters and, once run, its result.
 */
public class ClientRemoteInvoker {

	private final String serviceName;

	public String methodName;

	public Object[] params;

	public Object result;

	public ClientRemoteInvoker(String serviceName, String methodName, Object[] params) {
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.params = params;
	}

	public String getServiceName() {
		return serviceName;
	}

	public Object getResult() {
		return result;
	}
}
