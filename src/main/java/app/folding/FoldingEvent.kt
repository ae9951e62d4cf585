/*
 * Sealed analytics event hierarchy; FoldingChange carries the table-top and book-mode flags.
 */
package app.folding

import com.dortano.analytics.api.AnalyticsEvent

sealed class FoldingEvent : AnalyticsEvent {

    data class FoldingChange(
        val isTableTop: Boolean,
        val isBookMode: Boolean,
    ) : FoldingEvent()

}
