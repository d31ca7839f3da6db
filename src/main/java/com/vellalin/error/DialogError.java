package com.vellalin.error;

/**
 * A failure of an SDK screen, with its message.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	/**
	 * A Throwable that DialogListener.onError receives as a value.
	 */
	public DialogError(String message) {
		super(message);
	}
}
