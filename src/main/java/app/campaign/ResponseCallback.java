/*
 * Result contract for requests; requestId tells which request a result belongs to.
 */
package app.campaign;

public interface ResponseCallback {
    void onSuccess(Object value, int requestId, boolean isCached);

    void onError(String error, int requestId);
}
