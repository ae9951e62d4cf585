package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Each subtype passes its own partner up to this private property, so both events always carry the
 * partner name. The error message may be null when no reason is known.
 */
sealed class PartnerSignInEvent(
    private val partner: String,
) : AnalyticsEvent {

    /**
     * This event is used to track the event when the user
     * encounters an error during a partner sign in.
     *
     * @param partner is the name of the partner.
     * @param errorMessage describes the error message or reason.
     */
    data class PartnerSignInErrorEvent(
        val partner: String,
        val errorMessage: String?,
    ) : PartnerSignInEvent(partner)

    /**
     * This event is used to track the event when the user
     * successfully signs in with a partner.
     *
     * @param partner is the name of the partner.
     */
    data class PartnerSignInSuccessEvent(
        val partner: String,
    ) : PartnerSignInEvent(partner)
}
