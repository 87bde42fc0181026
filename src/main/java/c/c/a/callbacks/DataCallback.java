package c.c.a.callbacks;

/**
 * Both methods receive the key first and the caller's extras last.
 */
public interface DataCallback {
    void onLoaded(Object obj, Object obj2, Object obj3);

    void onError(Object obj, Object obj2, Object obj3);
}
