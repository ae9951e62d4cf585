/*
 * Converts user details between three shapes. Both the profile and the stored input records become
 * a UserDetails model, copying segment and entitlement names field by field and flattening
 * notification segments to plain strings. The DTO path goes the other way: it builds one parent
 * details entity plus child rows for entitlements and each segment kind. The parent is created
 * first so that every child row can carry its id.
 */
package mapper

import app.profile.UserProfile2
import app.profile2.UserDetails
import app.userdetails.UserDetailsAccountSegmentsEntity
import app.userdetails.UserDetailsContentSegmentsEntity
import app.userdetails.UserDetailsDiscoverySegmentsEntity
import app.userdetails.UserDetailsEntitlementsEntity
import app.userdetails.UserDetailsEntity
import app.userdetails.UserDetailsNotificationSegmentsEntity
import app.userdetails2.UserDetailsEntityInput
import app.userdetails3.UserDetailsDto

fun UserProfile2.toProductDetails(): UserDetails {
    return UserDetails(
        segmentation = UserDetails.Segmentation(
            account = this.accountSegments.map { UserDetails.Segmentation.Account(it.name) },
            content = this.contentSegments.map { UserDetails.Segmentation.Content(it.name) },
            notifications = this.notificationSegments.map { it.name },
            discovery = this.discoverySegments.map { UserDetails.Segmentation.Discovery(it.name) },
        ),
        providerTerritory = this.userDetails.providerTerritory,
        homeTerritory = this.userDetails.homeTerritory,
        entitlements = this.entitlements.map { UserDetails.Entitlement(it.name, it.state) }
    )
}

/**
 * Differs from toProductDetails only in that discovery segments are nullable here. An absent list
 * stays null rather than becoming empty.
 */
fun UserDetailsEntityInput.toCatalogDetails(): UserDetails {
    return UserDetails(
        segmentation = UserDetails.Segmentation(
            account = this.accountSegments.map { UserDetails.Segmentation.Account(it.name) },
            content = this.contentSegments.map { UserDetails.Segmentation.Content(it.name) },
            notifications = this.notificationSegments.map { it.name },
            discovery = this.discoverySegments?.map { UserDetails.Segmentation.Discovery(it.name) },
        ),
        providerTerritory = this.userDetails.providerTerritory,
        homeTerritory = this.userDetails.homeTerritory,
        entitlements = this.entitlements.map { UserDetails.Entitlement(it.name, it.state) }
    )
}

fun UserDetailsDto.toCatalogModel(): UserDetailsEntityInput {
    // Built before any child because each child row copies userDetailsEntity.id as read at this
    // point, so all child rows share that one value.
    val userDetailsEntity = UserDetailsEntity(
        providerTerritory = providerTerritory,
        homeTerritory = homeTerritory,
    )

    return UserDetailsEntityInput(
        userDetails = userDetailsEntity,
        entitlements = entitlements.map {
            UserDetailsEntitlementsEntity(
                userDetailsId = userDetailsEntity.id,
                name = it.name,
                state = it.state,
            )
        },
        accountSegments = segmentation.account.map {
            UserDetailsAccountSegmentsEntity(
                userDetailsId = userDetailsEntity.id,
                name = it.name
            )
        },
        contentSegments = segmentation.content.map {
            UserDetailsContentSegmentsEntity(
                userDetailsId = userDetailsEntity.id,
                name = it.name
            )
        },
        discoverySegments = segmentation.discovery?.map {
            UserDetailsDiscoverySegmentsEntity(
                userDetailsId = userDetailsEntity.id,
                name = it.name
            )
        },
        notificationSegments = segmentation.notifications.map {
            UserDetailsNotificationSegmentsEntity(
                userDetailsId = userDetailsEntity.id,
                name = it
            )
        }
    )
}
