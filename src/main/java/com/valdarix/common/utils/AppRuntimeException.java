/*
 * Unchecked application exception that only forwards message and cause to RuntimeException's
 * constructors, so callers need not declare it; AppRuntimeCancelException builds on it.
 */
package com.valdarix.common.utils;

/**
* <p>Title: AppRuntimeException.java</p>
* <p>Description: 自定义RuntimeException</p>
*/
public class AppRuntimeException extends RuntimeException{
	private static final long serialVersionUID = -4746226492222665536L;

	public AppRuntimeException() {
		super();
	}

	public AppRuntimeException(final String message, final Throwable e) {
		super(message, e);
	}

	public AppRuntimeException(final String message) {
		super(message);
	}

	public AppRuntimeException(final Throwable cause) {
		super(cause);
	}	
}
