package com.dortano.feature.account

/**
 * A listener that will be invoked when the user's entitlements have changed.
 */
public interface UserEntitlementsObserver {
    /**
     * Called when the user entitlements have changed. Implementations of this interface will need
     * to do any handling so that the changed entitlements can take effect.
     */
    public fun onChanged()
}
