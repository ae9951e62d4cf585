/*
 * Bundles one user details entity with its entitlement and segment entity lists as a single value.
 */
package app.userdetails2

import app.userdetails.UserDetailsAccountSegmentsEntity
import app.userdetails.UserDetailsContentSegmentsEntity
import app.userdetails.UserDetailsDiscoverySegmentsEntity
import app.userdetails.UserDetailsEntitlementsEntity
import app.userdetails.UserDetailsEntity
import app.userdetails.UserDetailsNotificationSegmentsEntity

/**
 * Only discoverySegments may be null, which tells an absent list apart from an empty one. Every
 * other list is non-null but may be empty.
 */
data class UserDetailsEntityInput(
    val userDetails: UserDetailsEntity,
    val entitlements: List<UserDetailsEntitlementsEntity>,
    val accountSegments: List<UserDetailsAccountSegmentsEntity>,
    val contentSegments: List<UserDetailsContentSegmentsEntity>,
    val discoverySegments: List<UserDetailsDiscoverySegmentsEntity>?,
    val notificationSegments: List<UserDetailsNotificationSegmentsEntity>
)
