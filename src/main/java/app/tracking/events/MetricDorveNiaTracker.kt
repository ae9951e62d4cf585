/*
 * Starts timing a PdpVstLoad analytics event and a player trace when a DorveNia item is selected.
 * The event is labelled with the item's title and a catalogue type chosen from its asset kind.
 */
package app.tracking.events

import app.analytics.AnalyticsEvent
import app.catalog.model.CatalogueItemType
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import tracking2.TrackingController

@Instrumented
class MetricDorveNiaTracker(
    private val metricTracker: TrackingController,
) : DorveNiaTracker {

    override fun trackSelection(model: DorveNiaUiModel, providerVariantId: String?) {
        // The trace is only started here, and MetricDorveNiaTracker never stops it.
        Tracer.start(TraceEvent.Player.Vst)
        // A null providerVariantId becomes an empty content id; the event is still sent.
        metricTracker.startTracking(
            event = AnalyticsEvent.PdpVstLoad(
                contentId = providerVariantId.orEmpty(),
                contentTitle = model.title,
                contentType = when (model.asset) {
                    is DorveNiaUiModel.Asset.Episode -> CatalogueItemType.Episode.value
                    is DorveNiaUiModel.Asset.Series -> CatalogueItemType.Episode.value
                    is DorveNiaUiModel.Asset.Programme -> CatalogueItemType.Programme.value
                    is DorveNiaUiModel.Asset.SingleLiveEvent -> CatalogueItemType.SingleLiveEvent.value
                },
            ),
        )
    }
}
