package com.dortano.player.analytics.rsn

import app.analytics3.AnalyticsAssetGroupVariables
import com.dortano.analytics.api.AnalyticsEvent

/**
 * Sealed class representing RSN-related analytics events.
 *
 */
internal sealed class RsnEvent : AnalyticsEvent {
    /**
     * Represents an event triggered when the RSN dialog is shown.
     *
     * @property errorCode An optional error code associated with the RSN.
     * @property errorMessage An optional error message associated with the RSN.
     * @property assetGroupVariables An optional instance of [AnalyticsAssetGroupVariables] that provides contextual information about the event.
     */
    data class DialogShownEvent(
        val errorCode: String?,
        val errorMessage: String?,
        val assetGroupVariables: AnalyticsAssetGroupVariables?,
    ) : RsnEvent()
}
