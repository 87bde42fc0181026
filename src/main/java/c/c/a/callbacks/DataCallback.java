/*
 * Keyed load callbacks for success or error, with data and extras passed along.
 */
package c.c.a.callbacks;

public interface DataCallback {
    void onLoaded(Object key, Object data, Object extras);

    void onError(Object key, Object data, Object extras);
}
