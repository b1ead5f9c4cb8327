/*
 * A bound Android service that owns one payment provider and relays its callbacks to registered
 * listeners. It implements all three listener interfaces and passes itself to provider calls as
 * the callback. Each callback it gets is then forwarded to every listener in the matching set. The
 * sets and the binder are created in onCreate, so listener registration works only after the
 * service has been created. Clients reach the provider only through the ProviderBinder returned by
 * onBind.
 */
package com.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.connect.PWConnect;
import com.mobile.connect.PWConnect.PWProviderMode;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.listener.PWTokenObtainedListener;
import com.mobile.connect.listener.PWTransactionListener;
import com.mobile.connect.listener.PWTransactionStatusListener;
import com.mobile.connect.provider.PWProvider;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.PWTransactionStatus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PWConnectService extends Service implements PWTokenObtainedListener, PWTransactionListener, PWTransactionStatusListener {
    private ProviderBinder _binder;
    private PWProvider _provider;
    /**
     * CopyOnWriteArraySet drops duplicate listeners and lets a listener remove itself during a
     * callback loop without a ConcurrentModificationException.
     */
    private Set<PWTokenObtainedListener> _tokenObtainedListeners;
    private Set<PWTransactionListener> _transactionListeners;
    private Set<PWTransactionStatusListener> _transactionStatusListeners;

    public void addTokenObtainedListener(PWTokenObtainedListener listener) {
        _tokenObtainedListeners.add(listener);
    }

    protected void addTransactionListener(PWTransactionListener listener) {
        _transactionListeners.add(listener);
    }

    protected void addTransactionStatusListener(PWTransactionStatusListener listener) {
        _transactionStatusListeners.add(listener);
    }

    @Override
    public void creationAndRegistrationFailed(PWTransaction paymentParams, PWError error) {
        // The loop runs over a snapshot of the set, so a listener added during the loop is not
        // called for this event.
        for (PWTransactionListener listener : _transactionListeners) {
            listener.creationAndRegistrationFailed(paymentParams, error);
        }
    }

    @Override
    public void creationAndRegistrationSucceeded(PWTransaction paymentParams) {
        for (PWTransactionListener listener : _transactionListeners) {
            listener.creationAndRegistrationSucceeded(paymentParams);
        }
    }

    /**
     * It is null until initializeProviderWithProfileToken succeeds, and ProviderBinder checks for
     * this before each provider call.
     */
    protected PWProvider getProvider() {
        return _provider;
    }

    @Override
    public void gettingTransactionStatusFailed(PWError error) {
        for (PWTransactionStatusListener listener : _transactionStatusListeners) {
            listener.gettingTransactionStatusFailed(error);
        }
    }

    @Override
    public void gettingTransactionStatusSucceeded(PWTransactionStatus status) {
        for (PWTransactionStatusListener listener : _transactionStatusListeners) {
            listener.gettingTransactionStatusSucceeded(status);
        }
    }

    protected void initializeProviderWithProfileToken(PWProviderMode mode, String profileToken, String... applicationIdentifierArray) throws PWException {
        // Each call replaces the current provider. If PWConnect.getProvider throws, the field
        // keeps its previous value.
        _provider = PWConnect.getProvider(this, mode, profileToken, applicationIdentifierArray);
    }

    @Override
    public void obtainedToken(String token, PWTransaction paymentParams) {
        for (PWTokenObtainedListener listener : _tokenObtainedListeners) {
            listener.obtainedToken(token, paymentParams);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same binder instance is returned to every client, and it holds a reference back to
        // this service.
        return _binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _transactionListeners = new CopyOnWriteArraySet<PWTransactionListener>();
        _transactionStatusListeners = new CopyOnWriteArraySet<PWTransactionStatusListener>();
        _tokenObtainedListeners = new CopyOnWriteArraySet<PWTokenObtainedListener>();
        _binder = new ProviderBinder(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. A recreated
        // service starts with empty listener sets and no provider.
        return Service.START_STICKY;
    }

    public void removeTokenObtainedListener(PWTokenObtainedListener listener) {
        _tokenObtainedListeners.remove(listener);
    }

    protected void removeTransactionListener(PWTransactionListener listener) {
        _transactionListeners.remove(listener);
    }

    protected void removeTransactionStatusListener(PWTransactionStatusListener listener) {
        _transactionStatusListeners.remove(listener);
    }

    @Override
    public void transactionFailed(PWTransaction paymentParams, PWError error) {
        for (PWTransactionListener listener : _transactionListeners) {
            listener.transactionFailed(paymentParams, error);
        }
    }

    @Override
    public void transactionSucceeded(PWTransaction paymentParams) {
        for (PWTransactionListener listener : _transactionListeners) {
            listener.transactionSucceeded(paymentParams);
        }
    }
}
