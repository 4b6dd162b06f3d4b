/*
 * Holds one shared zero-length byte array constant.
 */
package unnamed;

public final class EmptyBytes {
  public static final byte[] EMPTY = new byte[]{};
}
