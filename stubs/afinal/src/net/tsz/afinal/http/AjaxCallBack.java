// Stand-in for the afinal library (net.tsz.afinal.http.AjaxCallBack): what a request reports, on the main thread.
// Each method does nothing by itself; callers override those they need.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** Progress: {@code current} of {@code count} bytes ({@code count} is -1 when the size is not known). */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** {@code errorNo} is the HTTP status for an HTTP error, else 0. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
