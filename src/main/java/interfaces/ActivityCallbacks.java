/*
 * Single-method callback for screens that act after the base activity's start-up. MainActivity
 * returns itself for it.
 */
package interfaces;

/**
 * Called by BaseBillingActivity once its start-up work (billing and ad checks) is complete.
 */
public interface ActivityCallbacks {
    void onComplete();
}
