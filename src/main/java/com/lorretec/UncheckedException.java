/*
 * Unchecked exception with the four standard RuntimeException constructors, so callers can throw
 * it without declaring it.
 */
package com.lorretec;

public final class UncheckedException extends RuntimeException {

	public UncheckedException() {
		super();
	}

	public UncheckedException(String message) {
		super(message);
	}

	public UncheckedException(Throwable cause) {
		super(cause);
	}

	public UncheckedException(String message, Throwable cause) {
		super(message, cause);
	}

}
