/*
 * Declares seven callbacks for actions, typed events with an untyped payload, requests with
 * options, responses, state changes, toggles and completion; it enforces no call order.
 */
package unnamed;

public abstract interface AdCallback
{
  public abstract void onAction(AdAction action);
  
  public abstract void onComplete();
  
  public abstract void onEvent(AdEvent event, Object payload);
  
  public abstract void onRequest(AdRequest request, AdRequestOptions options);
  
  public abstract void onResponse(AdResponse response);
  
  public abstract void onStateChanged(boolean flag, int state);
  
  public abstract void onToggle(boolean enabled);
}
