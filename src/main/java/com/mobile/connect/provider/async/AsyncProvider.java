/*
 * Carries out the provider operations asynchronously. Each public operation checks the payment
 * scheme against the set it supports and throws a PWException with the not-supported error for any
 * other scheme. It then starts a new thread running a task that receives this provider, the
 * transaction or mobile identifier, the listener, the application identifier, a shopper ID
 * generated from the context, and the profile token. The createAndRegister methods first build and
 * validate a fresh Transaction and start a SessionTask, methods taking an existing transaction
 * start an ExecuteTask, and status queries start a QueryStatusTask. Each returns as soon as its
 * thread has started.
 */
package com.mobile.connect.provider.async;

import android.content.Context;

import com.mobile.connect.PWConnect.PWProviderMode;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.AccountFactory;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.payment.PaymentParamsFactory;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.Provider;
import com.mobile.connect.provider.TokenType;
import com.mobile.connect.provider.Transaction;
import com.mobile.connect.util.HttpUtils;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The AsyncProvider class is an asynchronous client implementation to access
 * the REST API of MobileConnect.
 */
public final class AsyncProvider extends Provider {

	/**
	 * Chosen from the provider mode in the constructor; package-private, so code in this package
	 * can read it without a getter.
	 */
	HttpHost _host;
	
	HttpHost _asyncHost;
	
	private String _applicationIdentifier;
	private String _profileToken;
	/**
	 * Shadows the private mode field kept by Provider; both hold the same value passed to the
	 * constructor.
	 */
	private PWProviderMode _providerMode;

	private PaymentParamsFactory _paymentParamsFactory;
	private PWAccountFactory _accountFactory;

	/**
	 * Creates a new instance of AsyncProvider with the given application
	 * identifier.
	 * 
	 * @param context
	 *            The library is bound to the context to access resources.
	 * @param providerMode
	 *            the mode, this provider should run in: PWProviderMode.TEST or
	 *            PWProviderMode.LIVE. This defines the URL of the (payment)
	 *            host.
	 * @param applicationIdentifier
	 *            The client identifier for Mobile Connect.
	 * @param profileToken
	 *            The profile token sent along with every request.
	 */
	public AsyncProvider(final Context context, final PWProviderMode providerMode,
			String applicationIdentifier, final String profileToken) {
		// Every transaction this provider creates is stamped with the provider name
		// "asyncprovider".
		super(context, providerMode, "asyncprovider");

		this._applicationIdentifier = applicationIdentifier;
		this._profileToken = profileToken;
		_providerMode = providerMode;

		// LIVE selects the production host pair, while TEST and any other mode fall through to the
		// test hosts. All hosts use port 443 over HTTPS.
		switch (_providerMode) {
		case LIVE:
			_host = new HttpHost("api.mobileconnect.example", 443, "https");
			_asyncHost = new HttpHost("ctpe.net", 443, "https");
			break;
		case TEST:
		default:
			_host = new HttpHost("test.mobileconnect.example", 443, "https");
			_asyncHost = new HttpHost("test.ctpe.net", 443, "https");
			break;
		}

		_providerMode = providerMode;
		this._applicationIdentifier = applicationIdentifier;

		// Each provider owns one factory of each kind, and the getters below return these same
		// instances.
		_paymentParamsFactory = new PaymentParamsFactory();
		_accountFactory = new AccountFactory();
	}

	final DefaultHttpClient getDefaultHttpClient() {
		return HttpUtils.getHttpClient();
	}

	private void makeExecuteRequest(final PWTransaction transaction,
			TransactionMethod transactionMethod,
			final PWTransactionListener listener, String applicationId,
			final String shopperId, final String locale) {

		ExecuteTask task = new ExecuteTask(this, transaction,
				transactionMethod, listener, applicationId, shopperId, locale);
		// Starts one plain thread per request, with no pool or queue, so concurrent calls run in
		// parallel and nothing here waits for them to finish.
		Thread thread = new Thread(task);
		thread.start();
	}

	private void makeQueryStatusRequest(final String mobileIdentifier,
			final PWTransactionStatusListener listener, String applicationId,
			final String shopperId, final String locale) {

		// A status query carries no transaction; the task gets only the mobile identifier and the
		// status listener.
		QueryStatusTask task = new QueryStatusTask(this, mobileIdentifier,
				applicationId, shopperId, locale, listener);
		Thread thread = new Thread(task);
		thread.start();
	}

	private void makeSessionRequest(final Transaction transaction,
			final TransactionMethod transactionMethod,
			final PWTransactionListener listener, String applicationId,
			final String shopperId, final String locale) {

		SessionTask task = new SessionTask(this, transaction,
				transactionMethod, listener, applicationId, shopperId, locale);
		Thread thread = new Thread(task);
		thread.start();
	}

	final void sanatizeTransactionParams(PWTransaction transaction) {

		// Wraps the params in the type for their scheme and calls its mask. TOKEN, the BLANK
		// schemes and any other scheme fall to default and are left unchanged. A null transaction
		// or null params throws NullPointerException.
		switch (transaction.getPaymentParams().getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
			NationalDirectDebitParams.wrapAround(transaction
					.getPaymentParams()).mask();
			break;
		case DIRECT_DEBIT_INTERNATIONAL:
			InternationalDirectDebitParams.wrapAround(
					transaction.getPaymentParams()).mask();
			break;
		case CREDIT_CARD:
			CreditCardParams.wrapAround(transaction.getPaymentParams()).mask();
			break;
		case DEBIT_CARD:
			DebitCardParams.wrapAround(transaction.getPaymentParams()).mask();
			break;
		default:
			break;
		}
	}

	@Override
	public void captureTransaction(final PWTransaction transaction,
			final PWTransactionListener listener) throws PWException {
		// Capture accepts every concrete scheme, TOKEN and all four BLANK schemes, which fall
		// through to the same execute request. Any other scheme is refused before a thread starts.
		switch (transaction.getPaymentParams().getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case TOKEN:

		case BLANK_DEBIT_CARD:
		case BLANK_CREDIT_CARD:
		case BLANK_DIRECT_DEBIT_INTERNATIONAL:
		case BLANK_DIRECT_DEBIT_NATIONAL:
			// The shopper ID is generated on the calling thread for every request, before the task
			// exists.
			makeExecuteRequest(transaction, TransactionMethod.CAPTURE,
					listener, _applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void createAndRegisterCaptureTransaction(
			final PWPaymentParams paymentParams,
			final String mobileIdentifier, final PWTransactionListener listener)
			throws PWException {

		switch (paymentParams.getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case TOKEN:

		case BLANK_DEBIT_CARD:
		case BLANK_CREDIT_CARD:
		case BLANK_DIRECT_DEBIT_INTERNATIONAL:
		case BLANK_DIRECT_DEBIT_NATIONAL:
			// Validation in createTransaction can throw PWException here; in that case no thread
			// starts and the listener is never called.
			Transaction transaction = super.createTransaction(paymentParams,
					mobileIdentifier);
			// Set before the session task starts, so the capture session receives the new
			// transaction already PREAUTHORIZED rather than INITIALIZED_NOT_PROCESSED.
			transaction.setTransactionState(PWTransactionState.PREAUTHORIZED);
			makeSessionRequest(transaction, TransactionMethod.CAPTURE,
					listener, _applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void createAndRegisterDebitTransaction(
			final PWPaymentParams paymentParams,
			final PWTransactionListener listener) throws PWException {
		// Unlike capture, debit refuses the BLANK schemes.
		switch (paymentParams.getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case TOKEN:
			// The debit transaction is created without a mobile identifier.
			Transaction transaction = super.createTransaction(paymentParams);
			makeSessionRequest(transaction, TransactionMethod.DEBIT, listener,
					_applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void createAndRegisterObtainTokenTransaction(
			final PWPaymentParams paymentParams,
			final PWTransactionListener listener) throws PWException {
		// Token registration accepts only the four concrete schemes; TOKEN and BLANK params are
		// refused.
		switch (paymentParams.getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
			Transaction transaction = super.createTransaction(paymentParams);
			makeSessionRequest(transaction, TransactionMethod.REGISTRATION,
					listener, _applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void createAndRegisterPreauthorizationTransaction(
			final PWPaymentParams paymentParams,
			final PWTransactionListener listener) throws PWException {
		switch (paymentParams.getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case TOKEN:
			Transaction transaction = super.createTransaction(paymentParams);
			// Preauthorization accepts the same schemes as debit and starts a session with the
			// PREAUTHORIZATION method.
			makeSessionRequest(transaction,
					TransactionMethod.PREAUTHORIZATION, listener,
					_applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void debitTransaction(final PWTransaction transaction,
			final PWTransactionListener listener) throws PWException {
		switch (transaction.getPaymentParams().getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case TOKEN:
			// Runs on the transaction as given; its state is neither checked nor changed here.
			makeExecuteRequest(transaction, TransactionMethod.DEBIT, listener,
					_applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public PWAccountFactory getAccountFactory() {
		// Returns the same factory instance on every call.
		return _accountFactory;
	}

	@Override
	public PWPaymentParamsFactory getPaymentParamsFactory() {
		return _paymentParamsFactory;
	}

	@Override
	public void obtainTokenTransaction(final PWTransaction transaction,
			final PWTransactionListener listener,
			final PWTokenObtainedListener tokenListener) throws PWException {
		switch (transaction.getPaymentParams().getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:

			// The caller's listener is wrapped so that success can also report the token. Each
			// callback is forwarded only when its target listener is non-null.
			makeExecuteRequest(transaction, TransactionMethod.REGISTRATION,
					new PWTransactionListener() {

						public void creationAndRegistrationFailed(
								PWTransaction transaction, PWError error) {
							if (listener != null) {
								listener.creationAndRegistrationFailed(
										transaction, error);
							}
						}

						public void creationAndRegistrationSucceeded(
								PWTransaction transaction) {
							if (listener != null) {
								listener.creationAndRegistrationSucceeded(transaction);
							}
						}

						public void transactionFailed(
								PWTransaction transaction, PWError error) {
							if (listener != null) {
								listener.transactionFailed(transaction, error);
							}
						}

						public void transactionSucceeded(
								PWTransaction transaction) {
							if (tokenListener != null) {
								// The token is the processor unique identifier with the scheme
								// prefix in front. For example, a CREDIT_CARD transaction with
								// identifier "ABC" yields "cc.ABC", and DIRECT_DEBIT_NATIONAL also
								// gets the "dd." prefix.
								tokenListener
										.obtainedToken(TokenType.addPrefix(
												transaction
														.getProcessorUniqueIdentifier(),
												transaction.getPaymentParams()
														.getScheme()),
												transaction);
							}
							// The token listener is notified before the plain success callback.
							if (listener != null) {
								listener.transactionSucceeded(transaction);
							}
						}
					}, _applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void preauthorizeTransaction(final PWTransaction transaction,
			final PWTransactionListener listener) throws PWException {
		switch (transaction.getPaymentParams().getScheme()) {
		case DIRECT_DEBIT_NATIONAL:
		case DIRECT_DEBIT_INTERNATIONAL:
		case CREDIT_CARD:
		case DEBIT_CARD:
		case TOKEN:
			makeExecuteRequest(transaction,
					TransactionMethod.PREAUTHORIZATION, listener,
					_applicationIdentifier,
					TransactionUtils.generateShopperId(this.getContext()),
					_profileToken);
			break;
		default:
			throw new PWException(PWError._getNotSupportedError());
		}
	}

	@Override
	public void queryTransactionStatus(final String mobileIdentifier,
			final PWTransactionStatusListener listener) throws PWException {
		// Null, empty and whitespace-only identifiers are rejected; for example "  " trims to
		// length 0. The identifier itself is passed on untrimmed.
		if (mobileIdentifier == null || mobileIdentifier.trim().length() == 0) {
			throw new PWException(PWError._getPaymentParamsInvalidMobileIdentifier());
		}

		// No payment scheme is involved, so nothing is validated beyond the identifier before the
		// thread starts.
		makeQueryStatusRequest(mobileIdentifier, listener,
				_applicationIdentifier,
				TransactionUtils.generateShopperId(this.getContext()),
				_profileToken);
	}
}
