package com.mobile.connect.exception;

/**
 * Checked exception that carries a PWError. Its getMessage text is built from that error once, at
 * construction.
 */
public class PWException extends Exception {
	
	private PWError _error;
	
	public PWException(final PWError error) {
		
		// The error must not be null, since it is dereferenced here. Example text: "<type>: 1101
		// The amount must be greater than 0.0".
		super(error.getErrorType() + ": " + error.getErrorCode() + " " + error.getErrorMessage());
		
		this._error = error;
	}
	
	public PWException(final PWError error, final Throwable e) {
		
		super(error.getErrorType() + ": " + error.getErrorCode() + " " + error.getErrorMessage(), e);
		
		this._error = error;
	}
	
	public PWError getError() {
		return _error;
	}
	
	/**
	 * Checks the argument expression, throws a PWException with the provided error if it is false.
	 */
	public static void checkArgument(final boolean expression, final PWError error) throws PWException {

		if (expression == false) {
			throw new PWException(error);
		}
	}
	
	/**
	 * Checks the argument, throws a PWException with the provided error if it is null.
	 */
	public static <T> T checkNotNull(final T reference, final PWError error) throws PWException {
		
		if (reference == null) {
			throw new PWException(error);
		} else {
			return reference;
		}
	}
}
