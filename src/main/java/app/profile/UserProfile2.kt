/*
 * Groups a user's details with five lists of related entitlement and segment entities into one
 * immutable value, with data-class equality, copy and hashing over all six fields.
 */
package app.profile

import app.userdetails.UserDetailsAccountSegmentsEntity
import app.userdetails.UserDetailsContentSegmentsEntity
import app.userdetails.UserDetailsDiscoverySegmentsEntity
import app.userdetails.UserDetailsEntitlementsEntity
import app.userdetails.UserDetailsEntity
import app.userdetails.UserDetailsNotificationSegmentsEntity

data class UserProfile2(
    val userDetails: UserDetailsEntity,
    val entitlements: List<UserDetailsEntitlementsEntity>,
    val accountSegments: List<UserDetailsAccountSegmentsEntity>,
    val contentSegments: List<UserDetailsContentSegmentsEntity>,
    val discoverySegments: List<UserDetailsDiscoverySegmentsEntity>,
    val notificationSegments: List<UserDetailsNotificationSegmentsEntity>,
) {
    /**
     * Prints all six properties in declaration order, but under the fixed label
     * UserDetailsFetchableEntity instead of the class name, so log searches must use that label.
     */
    override fun toString(): String {
        return "UserDetailsFetchableEntity(userDetails=$userDetails, entitlements=$entitlements, " +
            "accountSegments=$accountSegments, contentSegments=$contentSegments, " +
            "discoverySegments=$discoverySegments, notificationSegments=$notificationSegments)"
    }
}
