package com.mobile.connect.service;

import android.os.Binder;

import com.mobile.connect.PWConnect.PWProviderMode;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.exception.PWProviderNotInitializedException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.payment.PWAccountFactory;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentParamsFactory;
import com.mobile.connect.provider.PWTransaction;

/**
 * Binder handed to clients of PWConnectService that forwards each call to the service. Each
 * transaction, query and factory method first calls checkProvider, so it throws
 * PWProviderNotInitializedException until initializeProvider has set a provider. The service is
 * always passed as the callback, so results flow back through its listener sets rather than to the
 * caller directly. Listener add and remove calls and initializeProvider skip the check, so
 * listeners can be registered before the provider exists.
 */
public class ProviderBinder extends Binder implements PWProviderBinder {
    private PWConnectService _service;

    public ProviderBinder(PWConnectService service) {
        _service = service;
    }

    /**
     * It reads the provider from the service each time, so a provider set later by
     * initializeProvider is seen at once.
     */
    private void checkProvider() throws PWProviderNotInitializedException {
        if (_service.getProvider() == null) {
            throw new PWProviderNotInitializedException();
        }
    }

    @Override
    public void addTokenObtainedListener(PWTokenObtainedListener listener) {
        _service.addTokenObtainedListener(listener);
    }

    @Override
    public void addTransactionListener(PWTransactionListener listener) {
        _service.addTransactionListener(listener);
    }

    @Override
    public void addTransactionStatusListener(PWTransactionStatusListener listener) {
        _service.addTransactionStatusListener(listener);
    }

    @Override
    public void captureTransaction(PWTransaction transaction) throws PWException {
        checkProvider();
        // The service acts as the transaction listener. The outcome arrives through
        // transactionSucceeded or transactionFailed on every registered transaction listener.
        _service.getProvider().captureTransaction(transaction, _service);
    }

    @Override
    public void checkTransactionStatus(String mobileIdentifier) throws PWException {
        checkProvider();
        // The status result is delivered asynchronously to the service's status listeners, not
        // returned from this call.
        _service.getProvider().queryTransactionStatus(mobileIdentifier, _service);
    }

    @Override
    public void createAndRegisterCaptureTransaction(PWPaymentParams paymentParams, String uniqueReference) throws PWException {
        checkProvider();
        // uniqueReference is passed on unchanged beside the payment params. Success or failure
        // comes back through the creationAndRegistration callbacks.
        _service.getProvider().createAndRegisterCaptureTransaction(paymentParams, uniqueReference, _service);
    }

    @Override
    public void createAndRegisterDebitTransaction(PWPaymentParams paymentParams) throws PWException {
        checkProvider();
        _service.getProvider().createAndRegisterDebitTransaction(paymentParams, _service);
    }

    @Override
    public void createAndRegisterObtainTokenTransaction(PWPaymentParams paymentParams) throws PWException {
        checkProvider();
        _service.getProvider().createAndRegisterObtainTokenTransaction(paymentParams, _service);
    }

    @Override
    public void createAndRegisterPreauthorizationTransaction(PWPaymentParams paymentParams) throws PWException {
        checkProvider();
        _service.getProvider().createAndRegisterPreauthorizationTransaction(paymentParams, _service);
    }


    @Override
    public void debitTransaction(PWTransaction transaction) throws PWException {
        checkProvider();
        _service.getProvider().debitTransaction(transaction, _service);
    }

    @Override
    public PWAccountFactory getAccountFactory() throws PWProviderNotInitializedException {

        // Here the check is the only source of the declared PWProviderNotInitializedException.
        checkProvider();
        return _service.getProvider().getAccountFactory();

    }

    @Override
    public PWPaymentParamsFactory getPaymentParamsFactory() throws PWProviderNotInitializedException {
        checkProvider();
        return _service.getProvider().getPaymentParamsFactory();
    }

    @Override
    public PWProviderMode getProviderMode() throws PWProviderNotInitializedException {
        checkProvider();
        return _service.getProvider().getProviderMode();
    }

    @Override
    public void initializeProvider(PWProviderMode mode, String profileToken, String applicationIdentifier) throws PWException {
        // Only a single application identifier goes into the service's varargs parameter. The
        // provider check is skipped, since this call is what sets the provider.
        _service.initializeProviderWithProfileToken(mode, profileToken, applicationIdentifier);
    }

    @Override
    public void obtainToken(PWTransaction transaction) throws PWException {
        checkProvider();
        // The service is passed twice, once as the token listener and once as the transaction
        // listener. Token results and transaction outcomes therefore both fan out through its
        // sets.
        _service.getProvider().obtainTokenTransaction(transaction, _service, _service);
    }

    @Override
    public void preauthorizeTransaction(PWTransaction transaction) throws PWException {
        checkProvider();
        _service.getProvider().preauthorizeTransaction(transaction, _service);
    }

    @Override
    public void removeTokenObtainedListener(PWTokenObtainedListener listener) {
        _service.removeTokenObtainedListener(listener);
    }

    @Override
    public void removeTransactionListener(PWTransactionListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        _service.removeTransactionListener(listener);
    }

    @Override
    public void removeTransactionStatusListener(PWTransactionStatusListener listener) {
        _service.removeTransactionStatusListener(listener);
    }

}
