/*
 * Nests a two-method callback that reports failure and final cleanup; it has no behaviour of its
 * own.
 */
package unnamed;

public abstract interface CleanupCallbacks
{
  public abstract interface Callback
  {
    public abstract void onFailure();
    
    public abstract void onFinalCleanup();
  }
}
