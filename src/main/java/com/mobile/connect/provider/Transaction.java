/*
 * Holds one payment's params and state, plus the identifiers a processor reports back. Validated
 * instances come from the package-private createTransaction factory, which starts them in
 * INITIALIZED_NOT_PROCESSED. The processor, session and date fields stay null until their setters
 * are called, and setTransactionState can change the state freely.
 */
package com.mobile.connect.provider;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Transaction implementation representing a Mobile Connect payment.
 */
public class Transaction implements PWTransaction {

	/**
	 * create a dummy transaction object.
	 * @return a dummy transaction instance with no params or identifiers set.
	 */
	public static Transaction dummyTransaction() {
		// Every field, the state included, is left null.
		return new Transaction();
	}
	
	static Transaction createTransaction(final PWPaymentParams paymentParams,
			final String providerName, final String mobileIdentifier) throws PWException {

		// The checks run in this order, so null params are rejected before getAmount or
		// getCurrency is called on them.
		PWException.checkNotNull(paymentParams, PWError._getPaymentParamAccountHolderError());
		// A zero amount passes; only negative amounts are rejected.
		PWException.checkArgument(paymentParams.getAmount() >= 0, PWError._getPaymentParamAmountLowerZeroError());
		PWException.checkNotNull(paymentParams.getCurrency(), PWError._getPaymentParamError("currency"));
		return new Transaction(paymentParams, providerName, mobileIdentifier);
	}

	private PWPaymentParams _paymentParams;
	/**
	 * Null only for instances made by the no-argument constructor.
	 */
	private PWTransactionState _transactionState;
	private String _processorUniqueIdentifier;
	private String _processorShortIdentifier;
	private String _processorReferenceToIdentifier;
	private String _mobileIdentifier;
	private String _providerName;
	private String _processorDate;
	private String _sessionIdentifier;
	
	
	/**
	 * Used by dummyTransaction; it leaves the state null rather than INITIALIZED_NOT_PROCESSED.
	 */
	protected Transaction() {
	}
	
	/**
	 * Performs no validation of its own; validated construction goes through createTransaction.
	 */
	protected Transaction(final PWPaymentParams paymentParams, final String providerName, final String mobileIdentifier) {
		this._paymentParams = paymentParams;
		this._providerName = providerName;
		this._mobileIdentifier = mobileIdentifier;
		_transactionState = PWTransactionState.INITIALIZED_NOT_PROCESSED;
	}
	
	@Override
	public String getMobileIdentifier() {
		return _mobileIdentifier;
	}
	
	public PWPaymentParams getPaymentParams() {
		return _paymentParams;
	}
	
	public String getProcessorDate() {
		return _processorDate;
	}
	
	public String getProcessorReferenceToIdentifier() {
		return _processorReferenceToIdentifier;
	}
	
	public String getProcessorShortIdentifier() {
		return _processorShortIdentifier;
	}
	
	public String getProcessorUniqueIdentifier() {
		return _processorUniqueIdentifier;
	}
	
	public String getProviderName() {
		return this._providerName;
	}
	
	public String getSessionIdentifier() {
		return _sessionIdentifier;
	}
	
	public PWTransactionState getState() {
		return _transactionState;
	}

	/**
	 * The mobile identifier can also be set after creation, for transactions that were made
	 * without one.
	 */
	public void setMobileIdentifier(String mobileIdentifier) {
		this._mobileIdentifier = mobileIdentifier;
	}

	public void setProcessorDate(String processorDate) {
		this._processorDate = processorDate;
	}

	public void setProcessorReferenceToIdentifier(
			String processorReferenceToIdentifier) {
		this._processorReferenceToIdentifier = processorReferenceToIdentifier;
	}

	public void setProcessorShortIdentifier(String processorShortIdentifier) {
		this._processorShortIdentifier = processorShortIdentifier;
	}

	public void setProcessorUniqueIdentifier(String processorUniqueIdentifier) {
		this._processorUniqueIdentifier = processorUniqueIdentifier;
	}

	public void setSessionIdentifier(String sessionIdentifier) {
		this._sessionIdentifier = sessionIdentifier;
	}

	/**
	 * No transition rules are enforced here; any state, null included, is stored as given.
	 */
	public void setTransactionState(PWTransactionState transactionState) {
		this._transactionState = transactionState;
	}
}
