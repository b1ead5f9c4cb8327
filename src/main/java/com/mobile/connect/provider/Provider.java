/*
 * Abstract base for providers that keeps the context, mode and provider name given at
 * construction. It builds every transaction through Transaction.createTransaction and stamps it
 * with this provider's name, while subclasses reach the context through getContext.
 */
package com.mobile.connect.provider;

import android.content.Context;

import com.mobile.connect.PWConnect.PWProviderMode;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;

/**
 * abstract helper class for all PWProvider implementations
 *
 */
public abstract class Provider implements PWProvider {

	private PWProviderMode _providerMode;
	private Context _context;
	
	protected String _providerName;

	public Provider(final Context context, final PWProviderMode providerMode, final String providerName) {
		_providerMode = providerMode;
		_context = context;
		_providerName = providerName;
	}

	@Override
	public PWPaymentParamsFactory getPaymentParamsFactory() {
		// The default has no factory, and AsyncProvider overrides this with its own.
		return null;
	}

	@Override
	public PWProviderMode getProviderMode() {
		return _providerMode;
	}

	protected Transaction createTransaction(final PWPaymentParams paymentParams,
			final String mobileIdentifier) throws PWException {
		return Transaction.createTransaction(paymentParams, _providerName, mobileIdentifier);
	}

	protected Transaction createTransaction(final PWPaymentParams paymentParams) throws PWException {

		// Runs the same checks as the two-argument form, but the transaction starts without a
		// mobile identifier.
		return Transaction.createTransaction(paymentParams, _providerName, null);
	}

	protected Context getContext() {
		return _context;
	}
}
