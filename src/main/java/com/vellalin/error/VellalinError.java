package com.vellalin.error;

/**
 * A refusal from the platform, with its message.
 */
public class VellalinError extends Throwable {
	private static final long serialVersionUID = 1L;

	public VellalinError(String message) {
		super(message);
	}

	/**
	 * Returns the same text as getMessage.
	 */
	public String getMErrorMessage() {
		return getMessage();
	}
}
