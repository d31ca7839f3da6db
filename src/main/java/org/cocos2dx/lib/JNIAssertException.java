/*
 * Checked exception that carries only a message text.
 */
package org.cocos2dx.lib;

public class JNIAssertException extends Exception {
	public JNIAssertException(String exceptionText) {
		super(exceptionText);
	}
}
