/*
 * Holds a user's public profile as immutable values: top-level ids, several per-service Ids pairs,
 * contact info, grace-period and consent data. Every field may be null except globalAccess and
 * privacyPromptRequired.
 */
package app.profile2

import java.time.Instant
import java.time.LocalDate

@Suppress("ConstructorParameterNaming")
data class PublicProfile(
    val profileId: String?,
    val trackingId: String?,
    val velnoDex: Ids?,
    val conviva: Ids?,
    val freewheel: Ids?,
    val adobeAnalytics: Ids?,
    val braze: Ids?,
    val mParticle: Ids?,
    val newRelic: Ids?,
    val algolia: Ids?,
    val inAppPurchaseId: String?,
    val emailInfo: EmailInfo?,
    val mobileInfo: MobileInfo?,
    val homepageContentSegment: String?,
    val optOutPreferences: OptOutPreferences?,
    val verificationData: VerificationData?,
    val consentManagement: ConsentManagement?,
    val serviceName: String?,
    val globalAccess: Boolean,
    val privacyPromptRequired: Boolean
) {
    data class EmailInfo(
        val alias: String?,
        val verified: Boolean,
        val registrationDate: LocalDate?
    )

    data class MobileInfo(
        val alias: String?,
        val verified: Boolean,
        val registrationDate: LocalDate?,
        val verificationDate: LocalDate?
    )

    /**
     * Either id may be null independently of the other.
     */
    data class Ids(
        val partyId: String?,
        val profileId: String?
    )

    /**
     * gracePeriodExpired is stored as its own flag rather than derived from gracePeriodEnd, so
     * nothing here keeps the two consistent.
     */
    data class VerificationData(
        val gracePeriodStart: LocalDate?,
        val gracePeriodEnd: LocalDate?,
        val gracePeriodExpired: Boolean
    )

    /**
     * Both fields are non-null, so an instance always carries a token and an id.
     */
    data class ConsentManagement(
        val accessToken: String,
        val consentManagementId: String
    )

    data class OptOutPreferences(
        val nfl: SportsConsent?,
        val nba: SportsConsent?,
        val wnba: SportsConsent?
    ) {
        /**
         * Because consent is a nullable Boolean, null (no recorded answer) stays distinct from
         * false. dateTime is an Instant, a point on the UTC timeline.
         */
        data class SportsConsent(
            val consent: Boolean?,
            val dateTime: Instant?
        )
    }
}
