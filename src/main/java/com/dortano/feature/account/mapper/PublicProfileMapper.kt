/*
 * Turns a stored profile into the domain PublicProfile, with every nested part optional. A missing
 * id drops the profile and tracking ids, all partner id pairs, the email and the consent token at
 * once. A missing service falls back to no name and false flags, and mobileInfo is always null.
 */
package com.dortano.feature.account.mapper

import app.profile2.PublicProfile
import com.dortano.feature.account.entity.ObfuscatedIdsEntity
import com.dortano.feature.account.entity.PublicProfileEntity
import com.dortano.feature.account.entity.SportsConsentEntity
import java.time.Instant
import java.time.LocalDate

/**
 * Stored profile to domain profile. The entity keeps dates as ISO local dates and consent times as
 * epoch milliseconds (both as strings); unreadable values become null.
 */
fun PublicProfileEntity.toPublicProfile(): PublicProfile {
    val ids = id?.obfuscatedIds
    val email = id?.aliases?.email
    // Parsed once because both the grace period's start and its computed end depend on it.
    val gracePeriodStart = verificationData?.gracePeriodDate?.toLocalDateOrNull()
    return PublicProfile(
        profileId = id?.profileId,
        trackingId = id?.trackingId,
        velnoDex = ids?.velnoDex?.toIds(),
        conviva = ids?.conviva?.toIds(),
        freewheel = ids?.freewheel?.toIds(),
        adobeAnalytics = ids?.adobeAnalytics?.toIds(),
        braze = ids?.braze?.toIds(),
        mParticle = ids?.mParticle?.toIds(),
        newRelic = ids?.newRelic?.toIds(),
        algolia = ids?.algolia?.toIds(),
        inAppPurchaseId = inAppPurchaseId,
        emailInfo = email?.let {
            PublicProfile.EmailInfo(it.alias, it.verified ?: false, it.registrationDate?.toLocalDateOrNull())
        },
        mobileInfo = null,
        homepageContentSegment = homepageContentSegment,
        optOutPreferences = optOutPreferences?.let {
            PublicProfile.OptOutPreferences(it.nfl?.toSportsConsent(), it.nba?.toSportsConsent(), it.wnba?.toSportsConsent())
        },
        verificationData = verificationData?.let {
            // The end is the start plus gracePeriodDuration days, so a 30-day duration ends 30
            // days after a parsed start; a missing or unparsable start leaves the end null even
            // when a duration is stored.
            PublicProfile.VerificationData(
                gracePeriodStart = gracePeriodStart,
                gracePeriodEnd = it.gracePeriodDuration?.let { days -> gracePeriodStart?.plusDays(days.toLong()) },
                gracePeriodExpired = it.gracePeriodExpired,
            )
        },
        consentManagement = id?.consentManagementEntity?.let {
            PublicProfile.ConsentManagement(it.accessToken, it.consentManagementId)
        },
        serviceName = service?.serviceName,
        globalAccess = service?.globalAccess ?: false,
        privacyPromptRequired = service?.privacyPromptRequired ?: false,
    )
}

private fun ObfuscatedIdsEntity.IdentifierPairEntity.toIds() = PublicProfile.Ids(partyId, profileId)

/**
 * The consent value is kept even when the time is not: a non-numeric epochMilli gives a null time,
 * and "1500" gives the instant 1.5 seconds after the epoch.
 */
private fun SportsConsentEntity.toSportsConsent() =
    PublicProfile.OptOutPreferences.SportsConsent(consent, epochMilli?.toLongOrNull()?.let(Instant::ofEpochMilli))

/**
 * runCatching turns any parse failure, such as text that is not yyyy-MM-dd, into null instead of
 * an exception.
 */
private fun String.toLocalDateOrNull(): LocalDate? = runCatching { LocalDate.parse(this) }.getOrNull()
