package mapper

import account.dto.AccountDto
import account.dto.Aliases
import account.dto.ConsentManagement
import account.dto.DatedFlagDto
import account.dto.IdDto
import account.dto.MobileDto
import account.dto.ObfuscatedIdsDto
import account.dto.OptOutPreferencesDto
import account.dto.PlanDto
import account.dto.SportsConsentDto
import account.dto.VerificationDataDto
import account.entity.DatedFlag
import account.entity.Link
import account.entity.Links
import account.entity.OptOutPreferencesEntity
import account.entity.Period
import account.entity.Prices
import account.entity.Profile
import account.entity.PublicProfileEntity
import account.entity.ServiceEntity
import account.entity.SportsConsentEntity
import account.entity.VerificationDataEntity
import app.provider.Configs
import com.dortano.core.common.Converter
import java.time.format.DateTimeFormatter

/**
 * Maps the account response into the public profile; every nested section may be absent and then
 * stays null in the result.
 */
class SubscriptionMapper(private val configs: Configs) : Converter<AccountDto, PublicProfileEntity> {

    override fun convert(value: AccountDto): PublicProfileEntity {
        return value.mapRoot()
    }

    private fun mapLinks(aliases: Aliases): Links {
        return Links(datedFlag = aliases.datedFlag?.mapDatedFlag(), mobile = aliases.mobile?.mapPeriod())
    }

    private fun ConsentManagement?.mapLink() = this?.let { Link(key, value) }

    private fun DatedFlagDto.mapDatedFlag(): DatedFlag {
        // Dates arrive as day-month-year text, e.g. "05-03-2024", and are re-emitted as ISO
        // "2024-03-05"; text that fails to parse becomes null instead of failing the mapping.
        return DatedFlag(value, date?.toLocalDateOrNull(dayMonthYearFormatter)?.toString(), flag)
    }

    private fun IdDto.mapProfile(): Profile = Profile(
        links = mapLinks(aliases),
        obfuscatedIds = obfuscatedIds.mapPrices(),
        consentManagement = consentManagement.mapLink(),
        profileId = profileId,
        trackingId = trackingId,
    )

    private fun ObfuscatedIdsDto.IdentifierPair.mapPriceItem() = Prices.PriceItem(partyId, profileId)

    /**
     * mParticle and newRelic are mapped without a null check, so this mapping relies on both being
     * present; the other identifiers are optional.
     */
    private fun ObfuscatedIdsDto.mapPrices(): Prices {
        return Prices(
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

    private fun MobileDto.mapPeriod(): Period {
        return Period(
            alias = alias,
            verified = verified,
            registrationDate = registrationDate?.toLocalDateOrNull(dayMonthYearFormatter)?.toString(),
            verificationDate = verificationDate?.toLocalDateOrNull(dayMonthYearFormatter)?.toString(),
        )
    }

    private fun AccountDto.mapRoot(): PublicProfileEntity {
        // Local copy so the repeated null-safe reads below all see one value.
        val subscription = subscription

        return PublicProfileEntity(
            profile = subscription?.profile?.mapProfile(),
            // Preferences
            optOutPreferences = subscription?.optOutPreferences?.mapOffers(),
            verificationData = subscription?.verificationData?.mapTrial(),
            homepageContentSegment = subscription?.homepageContentSegment,
            // Subscription
            service = subscription?.plans?.selectPlan(),
            inAppPurchaseId = subscription?.inAppPurchaseId,
        )
    }

    // Picks the plan whose key matches the configured filter, falling back to the first available plan.
    private fun Map<String, PlanDto>?.selectPlan(): ServiceEntity? {
        // The filter is read on every call, so a config change applies to the next conversion.
        val planFilter = configs.get().planFilter
        // Substring match: a filter "premium" keeps keys "premium" and "premium_plus"; a null or
        // empty map leaves this null or empty.
        val validPlans = this?.entries?.filter { it.key.contains(planFilter) }

        val selectedPlan = if (validPlans?.size == 1) {
            validPlans.first().value
        } else if ((validPlans?.size ?: 0) > 1) {
            // With several matches, an exact key match wins; otherwise the first match in map
            // iteration order is used.
            this?.get(planFilter) ?: validPlans?.firstOrNull()?.value
        } else {
            // No key matches, so any plan is better than none; an empty or null map gives a null
            // service.
            this?.values?.firstOrNull()
        }

        return selectedPlan?.mapPlan()
    }

    private fun PlanDto.mapPlan(): ServiceEntity {
        return ServiceEntity(
            serviceName = serviceName,
            globalAccess = globalAccess ?: false,
            privacyPromptRequired = privacyPromptRequired,
        )
    }

    private fun SportsConsentDto.mapTimestamp(): SportsConsentEntity {
        return SportsConsentEntity(
            consent = consent,
            dateTime = dateTime?.toEpochMilli()?.toString(),
        )
    }

    private fun VerificationDataDto.mapTrial(): VerificationDataEntity {
        return VerificationDataEntity(
            gracePeriodDate = gracePeriodDate.toLocalDateOrNull(dayMonthYearFormatter)?.toString(),
            gracePeriodDuration = gracePeriodDuration,
            isGracePeriodExpired = isGracePeriodExpired,
        )
    }

    private companion object {
        /**
         * Shared, immutable and thread-safe, so one instance serves all conversions.
         */
        val dayMonthYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
    }
}
