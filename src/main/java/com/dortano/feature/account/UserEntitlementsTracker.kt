/*
 * Keeps the last known user details and calls every observer's onChanged when a new value differs
 * from the stored one in its account, content or discovery segments or in its entitlements. The
 * starting value is read once, asynchronously, from the repository at construction. Later values
 * arrive only through setUserDetails, and calls made before that read finishes find no previous
 * value and notify nobody.
 */
package com.dortano.feature.account

import com.dortano.core.coroutines.DispatcherProvider
import app.userdetails2.UserDetailsEntityInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Log2
import mapper.toCatalogDetails
import mapper.toProductDetails
import app.profile2.UserDetails
import app.account.userdetails.UserDetailsRepository

/**
 * Tracks changes to the user entitlements.
 *
 * Any change to the user entitlements after those loaded at init will cause a call to each observer via
 * their `onChanged` method.
 */
public class UserEntitlementsTracker(
    userDetailsDatabaseDataSource: UserDetailsRepository,
    private val observers: @JvmSuppressWildcards Set<UserEntitlementsObserver>,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider
) {
    /**
     * Null until the initial read completes, and whenever the latest update was null.
     */
    private var currentEntitlements: UserDetails? = null

    init {
        scope.launch(dispatcherProvider.main()) {
            currentEntitlements = userDetailsDatabaseDataSource.get().first()?.toProductDetails()
        }
    }

    public fun setUserDetails(userDetails: UserDetailsEntityInput?) {
        Log2.debug { "Setting user details $userDetails" }
        val oldEntitlements = currentEntitlements
        val newEntitlements = userDetails?.toCatalogDetails()
        // Observers are notified only between two non-null values: going from null to details, or
        // from details to null, just stores the new value.
        if (oldEntitlements == null || newEntitlements == null) {
            currentEntitlements = newEntitlements
            return
        }
        val entitlementsAreEqual: Boolean = oldEntitlements.areEntitlementsEqual(
            newEntitlements
        )
        currentEntitlements = newEntitlements
        if (entitlementsAreEqual.not()) {
            Log2.debug { "User entitlements changed" }
            for (observer in observers) {
                observer.onChanged()
            }
        }
    }

    private fun UserDetails.areEntitlementsEqual(other: UserDetails): Boolean {
        // Lists are compared as sets, so order and duplicates are ignored; for example, [A, B]
        // equals [B, A, A]. A null discovery list counts as empty.
        return segmentation.account.toSet() == other.segmentation.account.toSet() &&
            segmentation.content.toSet() == other.segmentation.content.toSet() &&
            segmentation.discovery.orEmpty().toSet() == other.segmentation.discovery.orEmpty().toSet() &&
            entitlements.toSet() == other.entitlements.toSet()
    }
}
