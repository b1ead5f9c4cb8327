// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.RequestCallback): the outcome of a request.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
