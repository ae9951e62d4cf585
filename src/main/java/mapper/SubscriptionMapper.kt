/*
 * Converts a public-profile response into a PublicProfileEntity by walking the DTO tree with one
 * private extension mapper per nested type. convert delegates to mapRoot, which leaves every field
 * null when the profile is absent. Dates arriving as dd-MM-yyyy text are reparsed and re-emitted
 * in LocalDate's yyyy-MM-dd form, or become null when they fail to parse. The only injected state
 * is Configs, which is read on each plan selection to choose one entry from the services map.
 */
package mapper

import account.dto.GetPublicProfileResponse
import account.AliasesDto as Aliases
import account.ConsentManagementDto as ConsentManagement
import account.EmailDto as DatedFlagDto
import account.dto.IdDto
import account.dto.MobileDto
import account.dto.ObfuscatedIdsDto
import account.dto.OptOutPreferencesDto
import account.dto.ServiceDto as PlanDto
import account.dto.SportsConsentDto
import account.dto.VerificationDataDto
import account.entity.MobileEntity
import com.dortano.feature.account.entity.AliasesEntity
import com.dortano.feature.account.entity.ConsentManagementEntity
import com.dortano.feature.account.entity.EmailEntity
import com.dortano.feature.account.entity.IdEntity
import com.dortano.feature.account.entity.ObfuscatedIdsEntity
import com.dortano.feature.account.entity.OptOutPreferencesEntity
import com.dortano.feature.account.entity.PublicProfileEntity
import com.dortano.feature.account.entity.ServiceEntity
import com.dortano.feature.account.entity.SportsConsentEntity
import com.dortano.feature.account.entity.VerificationDataEntity
import configs.Configs
import com.dortano.core.common.Converter2 as Converter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class SubscriptionMapper(private val configs: Configs) : Converter<GetPublicProfileResponse, PublicProfileEntity> {

    override fun convert(value: GetPublicProfileResponse): PublicProfileEntity {
        return value.mapRoot()
    }

    private fun mapLinks(aliases: Aliases): AliasesEntity {
        return AliasesEntity(email = aliases.email?.mapDatedFlag())
    }

    /**
     * Declared on a nullable receiver so that a missing consent block maps to a null entity
     * without a check at the call site.
     */
    private fun ConsentManagement?.mapLink() = this?.let { ConsentManagementEntity(accessToken, consentManagementId) }

    private fun DatedFlagDto.mapDatedFlag(): EmailEntity {
        // The registration date is converted from dd-MM-yyyy to yyyy-MM-dd text. A value that does
        // not parse becomes null instead of failing the whole conversion.
        return EmailEntity(alias, registrationDate?.toLocalDateOrNull(dayMonthYearFormatter)?.toString(), verified)
    }

    private fun IdDto.mapProfile(): IdEntity = IdEntity(
        aliases = mapLinks(aliases),
        obfuscatedIds = obfuscatedIds.mapPrices(),
        consentManagementEntity = consentManagement.mapLink(),
        profileId = profileId,
        trackingId = trackingId,
    )

    private fun ObfuscatedIdsDto.IdentifierPair.mapPriceItem() = ObfuscatedIdsEntity.IdentifierPairEntity(partyId, profileId)

    /**
     * mParticle and newRelic are non-null in the DTO and are always mapped. Every other identifier
     * pair becomes null when absent.
     */
    private fun ObfuscatedIdsDto.mapPrices(): ObfuscatedIdsEntity {
        return ObfuscatedIdsEntity(
            braze = braze?.mapPriceItem(),
            conviva = conviva?.mapPriceItem(),
            freewheel = freewheel?.mapPriceItem(),
            mParticle = mParticle.mapPriceItem(),
            newRelic = newRelic.mapPriceItem(),
            trackingId = trackingId?.mapPriceItem(),
            velnoDex = velnoDex?.mapPriceItem(),
            adobeAnalytics = adobeAnalytics?.mapPriceItem(),
            algolia = algolia?.mapPriceItem(),
            gaming = gaming?.mapPriceItem(),
        )
    }

    private fun OptOutPreferencesDto.mapOffers(): OptOutPreferencesEntity {
        return OptOutPreferencesEntity(nfl?.mapTimestamp(), nba?.mapTimestamp(), wnba?.mapTimestamp())
    }

    private fun MobileDto.mapPeriod(): MobileEntity {
        return MobileEntity(
            alias = alias,
            verified = verified,
            registrationDate = registrationDate?.toLocalDateOrNull(dayMonthYearFormatter)?.toString(),
            verificationDate = verificationDate?.toLocalDateOrNull(dayMonthYearFormatter)?.toString(),
        )
    }

    private fun GetPublicProfileResponse.mapRoot(): PublicProfileEntity {
        val subscription = profile

        return PublicProfileEntity(
            id = subscription?.id?.mapProfile(),
            // Preferences
            optOutPreferences = subscription?.optOutPreferences?.mapOffers(),
            verificationData = subscription?.verificationData?.mapTrial(),
            homepageContentSegment = subscription?.homepageContentSegment,
            // Subscription
            service = subscription?.services?.selectPlan(),
            inAppPurchaseId = subscription?.inAppPurchaseId,
        )
    }

    // Picks the plan whose key matches the configured filter, falling back to the first available plan.
    private fun Map<String, PlanDto>?.selectPlan(): ServiceEntity? {
        val planFilter = configs.get().planFilter
        val validPlans = this?.entries?.filter { it.key.contains(planFilter) }

        // Example with filter "sport": keys "sport" and "sport-plus" both match, so the exact key
        // "sport" wins. With keys "sport-a" and "sport-b", neither is exact, so the first match in
        // map iteration order is used. Keys "x" and "y" match nothing, so the first map value is
        // taken regardless of its key.
        val selectedPlan = if (validPlans?.size == 1) {
            validPlans.first().value
        } else if ((validPlans?.size ?: 0) > 1) {
            this?.get(planFilter) ?: validPlans?.firstOrNull()?.value
        } else {
            // Reached when no key contains the filter or the map is null. A null or empty map
            // yields null.
            this?.values?.firstOrNull()
        }

        return selectedPlan?.mapPlan()
    }

    /**
     * A missing globalAccess flag is treated as false. privacyPromptRequired is copied as is.
     */
    private fun PlanDto.mapPlan(): ServiceEntity {
        return ServiceEntity(
            serviceName = serviceName,
            globalAccess = globalAccess ?: false,
            privacyPromptRequired = privacyPromptRequired,
        )
    }

    /**
     * The consent time is stored as its epoch-millisecond count in decimal text, or null when
     * there is no time.
     */
    private fun SportsConsentDto.mapTimestamp(): SportsConsentEntity {
        return SportsConsentEntity(
            consent = consent,
            epochMilli = dateTime?.toEpochMilli()?.toString(),
        )
    }

    /**
     * gracePeriodDate is non-null in the DTO, yet a malformed value still maps to null here rather
     * than throwing.
     */
    private fun VerificationDataDto.mapTrial(): VerificationDataEntity {
        return VerificationDataEntity(
            gracePeriodDate = gracePeriodDate.toLocalDateOrNull(dayMonthYearFormatter)?.toString(),
            gracePeriodDuration = gracePeriodDuration,
            gracePeriodExpired = gracePeriodExpired,
        )
    }

    private companion object {
        val dayMonthYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
    }
}

/**
 * runCatching turns any parse failure into null, so callers only ever see a parsed date or null.
 */
private fun String.toLocalDateOrNull(formatter: DateTimeFormatter): LocalDate? =
    runCatching { LocalDate.parse(this, formatter) }.getOrNull()
