package com.galratec.feature.hba.analytics

import com.dortano.analytics.api.AnalyticsEvent

/** Collection of analytics events specific to hba auto login. */
public sealed class HbaAutoLoginAnalyticsEvent : AnalyticsEvent {

    /** Hba Login is Successful.*/
    public data object HbaAutoLoginSuccess : HbaAutoLoginAnalyticsEvent()

    /**
     * Hba Login is unsuccessful.
     *
     *  @param errorCode A container for the Hba Login error code that was encountered.
     *  @param errorMessage A container for the Hba Login error message that was encountered.
     */
    public data class HbaAutoLoginUnSuccessful(
        val errorCode: String?,
        val errorMessage: String?,
    ) : HbaAutoLoginAnalyticsEvent()

    /** TTL Login is Successful inside HBA network. */
    public data object HbaTtlLoginInsideHbaNetwork: HbaAutoLoginAnalyticsEvent()

    /** TTL Login is Successful outside HBA network. */
    public data object HbaTtlLoginOutsideHbaNetwork: HbaAutoLoginAnalyticsEvent()
}
