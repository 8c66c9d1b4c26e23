package bof;

/**
 * Unchecked error of the server: an error code, with an optional detail.
 */
public class BOFException extends RuntimeException {

	private final String errorCode;

	private String detail;

	public BOFException(String errorCode) {
		this(errorCode, null);
	}

	public BOFException(String errorCode, Throwable cause) {
		super(errorCode, cause);
		this.errorCode = errorCode;
	}

	public BOFException setDetail(String detail) {
		this.detail = detail;
		return this;
	}

	public String getMessage() {
		return detail == null ? errorCode : errorCode + ": " + detail;
	}
}
