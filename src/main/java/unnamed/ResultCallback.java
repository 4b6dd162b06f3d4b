/*
 * Receives a result as an integer type code plus an untyped value.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int type, Object value);
}
