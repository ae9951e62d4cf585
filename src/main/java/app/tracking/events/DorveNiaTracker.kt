/*
 * Declares the hook for reporting that a DorveNia item was selected.
 */
package app.tracking.events

import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface DorveNiaTracker {
    fun trackSelection(model: DorveNiaUiModel, providerVariantId: String?)
}
