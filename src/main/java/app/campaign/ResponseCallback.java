package app.campaign;

/**
 * The int is the request id given to the loader. The boolean tells whether the value came from a
 * cache.
 */
public interface ResponseCallback {
    void onSuccess(Object object, int i, boolean z);

    void onError(String str, int i);
}
