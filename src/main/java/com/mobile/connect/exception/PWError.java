/*
 * Describes one failure as a record of category, numeric code, user-facing message and developer
 * hint, plus the processor's own code and description for processor failures. Static factories
 * build each known failure with its category, code and texts fixed, grouped by numeric range: 1xxx
 * application, payment parameters, security and transaction state, 4xxx connection, 5xxx request
 * and authentication, 6xxx gateway, and 8000 for processor results. Each factory call returns a
 * new instance, and no method changes a field after construction. Callers read the values back
 * through plain getters, and toString gives a short one-line summary.
 */
package com.mobile.connect.exception;

public class PWError {
	
	private PWErrorType _errorType;
	private int _errorCode;
	private String _errorMessage;
	private String _errorDeveloperMessage;
	/**
	 * Processor code and description stay null for every error built through the four-argument
	 * constructor; among the shown factories only _processorError fills them.
	 */
	private String _processorErrorCode;
	private String _processorErrorDescription;
	
	/**
	 * Base constructor used by every factory except _processorError; it stores the arguments as
	 * given, with no null or range checks, and leaves both processor fields null.
	 */
	public PWError(final PWErrorType errorType, final int errorCode, final String message, final String developerMessage) {
		
		this._errorType = errorType;
		this._errorCode = errorCode;
		this._errorMessage = message;
		this._errorDeveloperMessage = developerMessage;
	}
	
	public PWError(final PWErrorType errorType, final int errorCode, final String message, final String developerMessage, final String processorErrorCode, final String processorErrorDescription) {
		
		// Delegates first so the four shared fields are set in one place, then adds only the
		// processor details on top.
		this(errorType, errorCode, message, developerMessage);
		
		this._processorErrorCode = processorErrorCode;
		this._processorErrorDescription = processorErrorDescription;
	}
	
	// Processor Errors ( 8xxx )
	
	public static PWError _processorError(final String processorErrorCode, final String processorErrorDescription) {
		// The user message joins code and description, e.g. code "X1" with description "Declined"
		// gives "X1: Declined"; a null argument shows as the text "null" through string
		// concatenation, while the raw values are also kept for the processor getters.
		return new PWError(PWErrorType.PWProcessorError, 8000, processorErrorCode + ": " + processorErrorDescription, "For detailed information check the codes provided by the processor.", processorErrorCode, processorErrorDescription);
	}
	
	// Application Errors (internal development, { 1xxx )
	
	public static PWError _getInitError() {
		// An empty developer message rather than null, as in the other factories with no extra
		// hint, so getErrorDeveloperMessage returns "" here instead of null.
		return new PWError(PWErrorType.PWSytemError, 1005, "The provider must be initialized prior to using any methods. Please intitialize the provider via initializeProvider()", "");
	}
	
	public static PWError _getInitCredentialsError() {
		return new PWError(PWErrorType.PWSytemError, 1001, "The provided identifiers and applicationIdentifier are not valid.", "Check that they are not null and not empty.");
	}
	
	public static PWError _getNotSupportedError() {
		return new PWError(PWErrorType.PWSytemError, 1011, "The operation is not supported", "");
	}

	public static PWError _getInternalError(final String developerMessage) {
		// The developer message is passed through unchanged, so a null argument gives a null
		// developer message, unlike the factories that use an empty string.
		return new PWError(PWErrorType.PWSytemError, 1010, "An internal error ocured", developerMessage);
	}
	
	// Security Errors { 13xx )

	public static PWError _getSecuritySSLValidation() {
		// Security failures get their own type, PWSecurityError, so a caller can react by type
		// without decoding the 13xx code.
		return new PWError(PWErrorType.PWSecurityError, 1302, "Can't validate the SSL certificate of the remote server, aborting transaction.", "The SSL certificate offered by the remote peer is not signed by the expected CA.");
	}
	
	public static PWError _getSecurityInvalidChecksum() {
		return new PWError(PWErrorType.PWSecurityError, 1301, "File loaded from resources does not have valid checksum.", "Make sure you installed the framework correctly and no one has been tampering with the application");
	}
	
	// Request Errors ( 5xxx )
	
	public static PWError _getNotFoundTransactionGroupError() {
		return new PWError(PWErrorType.PWSytemError, 5201, "Transaction group not found", "");
	}
	
	public static PWError _getNotFoundSignatureError() {
		return new PWError(PWErrorType.PWSytemError, 5201, "Signature not found", "");
	}

	public static PWError _getMissingMalformedError(final String x) {
		// x names the offending field; e.g. "amount" gives "amount is malformed or missing", and a
		// null x gives "null is malformed or missing".
		return new PWError(PWErrorType.PWSytemError, 5100, x + " is malformed or missing", "Check your provided data and execute again");
	}
	
	public static PWError _getAuthenticationSuspendedError() {
		// The authentication factories share type PWAuthenticationError and use codes 5001 to
		// 5004, so a caller can branch on the type and then read the code for the specific reason.
		return new PWError(PWErrorType.PWAuthenticationError, 5004, "The account is suspended/disabled.", "Reactivate your account.");
	}
	
	public static PWError _getAuthenticationMissmatchError() {
		return new PWError(PWErrorType.PWAuthenticationError, 5003, "The provided credentials do not match.", "Provided credentials do not match the saved ones.");
	}
	
	public static PWError _getAuthenticationForbiddenError() {
		return new PWError(PWErrorType.PWAuthenticationError, 5002, "Forbidden to access the resource.", "You are not allowed to access the requested resource.");
	}
	
	public static PWError _getAuthenticationRequiredError() {
		return new PWError(PWErrorType.PWAuthenticationError, 5001, "Authentication required for this resource.", "You need to use a profileToken or profileSecureToken in order to access the requested resource.");
	}
	
	// Payment Parameter Errors ( 11xx )
	
	public static PWError _getPaymentParamNotProvidedError() {
		// Payment-parameter errors only report a failed check; this class validates nothing
		// itself, and the message is the only detail since the developer message is empty.
		return new PWError(PWErrorType.PWPaymentParamsError, 1100, "Payment params are null", "");
	}
	
	public static PWError _getPaymentParamAmountLowerZeroError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1101, "The amount must be greater than 0.0", "");
	}
	
	public static PWError _getPaymentParamError(final String x) {
		// Catch-all code 1199 for a parameter without its own factory; %s renders x as text, so
		// "iban" gives "Invalid payment parameter iban." and null gives "Invalid payment parameter
		// null.".
		return new PWError(PWErrorType.PWPaymentParamsError, 1199, String.format("Invalid payment parameter %s.", x), "");
	}
	
	public static PWError _getPaymentParamAccountNumberError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1111, "The account number is not valid", "");
	}
	
	public static PWError _getPaymentParamAccountHolderError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1112, "The account holder name must not be empty", "");
	}
	
	public static PWError _getPaymentParamsCurrenyError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1133, "The provided currency is not valid.", "Check that you are using a valid currency and do not pass null.");
	}
	
	public static PWError _getPaymentParamBankCodeError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1114, "The bank number is not valid", "");
	}
	
	public static PWError _getPaymentParamCountryCodeError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1113, "Country code is expected to be in ISO 3166-1 format (two capital letters).", "");
	}
	
	public static PWError _getPaymentParamsInvalidTokenFormatError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1133, "Invalid token format.", "");
	}
	
	public static PWError _getPaymentParamsInvalidTokenTypeCodeError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1134, "Invalid token type.", "");
	}
	
	public static PWError _getPaymentParamsInvalidBICError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1136, "Invalid BIC.", "");
	}
	
	
	
	public static PWError _getIllegalAccountFormatError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1135, "Illegal format for stored accounts.", "");
	}
	
	public static PWError _getPaymentParamsInvalidIBANError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1135, "Invalid IBAN.", "");
	}
	
	public static PWError _getPaymentParamCardExpiredError() {
		// The card factories use codes 1121 to 1126, and their messages state the expected format
		// (MM month, YYYY year, 3 to 4 digit CVV) so the user can correct the input.
		return new PWError(PWErrorType.PWPaymentParamsError, 1121, "The card is expired", "");
	}
	
	public static PWError _getPaymentParamCardMonthMalformedError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1122, "The expiry month is invalid (MM expected)", "");
	}
	
	public static PWError _getPaymentParamCardYearMalformedError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1123, "The expiry year is invalid (YYYY expected)", "");
	}

	public static PWError _getPaymentParamInvalidCVVError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1124, "The CVV code is invalid (3 to 4 digits expected)", "");
	}
	
	public static PWError _getPaymentParamInvalidCCBrand() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1125, "Invalid credit card brand.", "");
	}
	
	public static PWError _getPaymentParamInvalidDCBrand() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1126, "Invalid debit card brand.", "");
	}
	
	public static PWError _getPaymentParamsPreauthorizationIdEmpty() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1131, "The referenced mobileIdentifier must not be empty", "");
	}
	
	public static PWError _getPaymentParamsInvalidMobileIdentifier() {
		// Unlike the empty-reference case above, this one carries a developer hint that the
		// transaction type needs a valid reference.
		return new PWError(PWErrorType.PWPaymentParamsError, 1130, "Reference mobileIdentifier is invalid.", "To perform this type of transaction, a valid reference is needed.");
	}
	
	public static PWError _getPaymentParamsPaymentMethodError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1132, "Invalid payment method.", "Only credit card and direct debit are supported.");
	}
	
	public static PWError _getPaymentParamsPaymentMethodCheckoutError() {
		return new PWError(PWErrorType.PWPaymentParamsError, 1133, "Invalid transaction type.", "Only preauthorization and debit are supported by the in-app checkout page.");
	}
	
	// Transaction State Errors ( 12xx )
	
	public static PWError _getTransactionRefundNotPossibleError() {
		// Transaction-state errors (12xx) report a step taken out of order in a transaction's
		// life, such as a refund before capture or a capture before preauthorization, and the
		// developer hint names the step likely missing.
		return new PWError(PWErrorType.PWTransactionStateError, 1201, "Before performing a refund, the transaction needs to be captured/debited.", "");
	}
	
	public static PWError _getTransactionNotRefundedTwiceError() {
		return new PWError(PWErrorType.PWTransactionStateError, 1202, "The transaction cannot be refunded twice.", "");
	}
	
	public static PWError _getTransactionIncorrectStateError() {
		return new PWError(PWErrorType.PWTransactionStateError, 1204, "The transaction is in the wrong state to be submitted.", "Did you get the transaction from the PWPaymentProvider?");
	}
	
	public static PWError _getTransactionNotPreauthorizedError() {
		return new PWError(PWErrorType.PWTransactionStateError, 1205, "The transaction cannot be captured, it needs to be preauthorized first.", "Has it been authorized before?");
	}
	
	public static PWError _getTransactioNotPreuthorizedTwiceError() {
		return new PWError(PWErrorType.PWTransactionStateError, 1206, "The Transaction cannot be successfully preauthorized twice.", "");
	}
	
	public static PWError _getTransactioSignatureNeedsReference() {
		return new PWError(PWErrorType.PWTransactionStateError, 1209, "Transaction to be attached to the signature needs to have a mobileIdentifier.", "Has it been submitted before?");
	}
	
	public static PWError _getTransactioNotRegistered() {
		return new PWError(PWErrorType.PWTransactionStateError, 1208, "Transaction needs to be registered before it is submitted.", "Transaction needs to be registered before it is submitted.");
	}
	
	public static PWError _getTransactioPageClosedPrematurely() {
		return new PWError(PWErrorType.PWTransactionStateError, 1222, "The payment page has been closed prematurely by the user. The transaction has not been perormed", "Has it been submitted before?");
	}
	
	// Connection Errors (and illegal responses) ( 4xxx )
	
	public static PWError _getConnectionRemoteHostNotResponding() {
		// 4100 means no response at all; in the 42xx (malformed response) and 43xx (lost
		// connection) factories below, the last digit names the failed phase: 0 executing, 1
		// registering, 2 querying status, 3 persisting, e.g. 4302 is a lost connection while
		// querying status.
		return new PWError(PWErrorType.PWSytemError, 4100, "The server did not repond.", "Check if your internet connection is down, otherwise contact the system administrator.");
	}
	
	public static PWError _getConnectionIllegalResponseRegistering() {
		return new PWError(PWErrorType.PWSytemError, 4201, "Malformed server response, try registering again.", "Transaction is in unknown execution state.");
	}
	
	public static PWError _getConnectionIllegalResponseExecuting() {
		// For executing, the message tells the user to query the status rather than retry, because
		// the transaction may already have run.
		return new PWError(PWErrorType.PWSytemError, 4200, "Malformed server response, transaction state is unknown. Use queryTransactionStatus to get the current status", "");
	}
	
	public static PWError _getConnectionIllegalResponsePersisting() {
		return new PWError(PWErrorType.PWSytemError, 4203, "Malformed server response, persist the verification again. Use the checkStatus method of the framework.", "Transaction is in unknown execution state.");
	}
	
	public static PWError _getConnectionIllegalResponseQueryingStatus() {
		return new PWError(PWErrorType.PWSytemError, 4202, "Malformed server response, current transaction state could not be fetched. Use the checkStatus again.", "");
	}
	
	public static PWError _getConnectionLostRegistraton() {
		return new PWError(PWErrorType.PWSytemError, 4301, "Connection to server lost, try registering again", "Transaction is in unknown execution state.");
	}

	public static PWError _getConnectionLostExecuting() {
		return new PWError(PWErrorType.PWSytemError, 4300, "Connection to server lost, transaction state is unknown. Use the checkStatus method of the framework.", "Transaction is in unknown execution state.");
	}

	public static PWError _getConnectionLostPersisting() {
		return new PWError(PWErrorType.PWSytemError, 4303, "Connection to server lost, try persisiting the verifiation again.", "");
	}

	public static PWError _getConnectionLostQueryingStatus() {
		return new PWError(PWErrorType.PWSytemError, 4302, "Connection to server lost, transaction status could not be fetched. Use the checkStatus method again.", "");
	}
	
	// Gateway Errors ( 6xxx )
	
	public static PWError _getInternalProcessingError() {
		// Gateway errors (6xxx) carry no developer hint, only which gateway, processing or
		// signature, failed.
		return new PWError(PWErrorType.PWSytemError, 6001, "Processing gateway error.", "");
	}
	
	public static PWError _getInternalSignatureError() {
		return new PWError(PWErrorType.PWSytemError, 6002, "Signature gateway error.", "");
	}
	
	/**
	 * Plain accessors follow; each returns the field as stored at construction, so strings may be
	 * null if null was passed in.
	 */
	public int getErrorCode() {
		return this._errorCode;
	}
	
	public String getErrorDeveloperMessage() {
		return this._errorDeveloperMessage;
	}
	
	public String getErrorMessage() {
		return this._errorMessage;
	}
	
	public PWErrorType getErrorType() {
		return this._errorType;
	}
	
	/**
	 * Null for every error not built by _processorError or by the six-argument constructor.
	 */
	public String getProcessorErrorCode() {
		return this._processorErrorCode;
	}
	
	public String getProcessorErrorDescription() {
		return this._processorErrorDescription;
	}
	
	@Override
	public String toString() {
		
		// The summary leaves out the developer message and processor fields; e.g.
		// _getPaymentParamAmountLowerZeroError gives the type's string form, then "code:1101,
		// msg:The amount must be greater than 0.0".
		return "PWError[type:" + this._errorType + ", code:" +this._errorCode + ", msg:" + this._errorMessage + "]";
	}
	
}
