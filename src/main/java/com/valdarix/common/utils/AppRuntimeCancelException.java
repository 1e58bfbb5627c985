/*
 * Unchecked exception with the usual message and cause constructors; because it extends
 * AppRuntimeException, any handler catching that type also catches this one.
 */
package com.valdarix.common.utils;

/**
* <p>Title: AppRuntimeCancelException.java</p>
* <p>Description: 自定义RuntimeException</p>
*/
public class AppRuntimeCancelException extends AppRuntimeException{
	private static final long serialVersionUID = -1273223116570415161L;

	public AppRuntimeCancelException() {
		super();
	}

	public AppRuntimeCancelException(final String message, final Throwable e) {
		super(message, e);
	}

	public AppRuntimeCancelException(final String message) {
		super(message);
	}

	public AppRuntimeCancelException(final Throwable cause) {
		super(cause);
	}	
}
