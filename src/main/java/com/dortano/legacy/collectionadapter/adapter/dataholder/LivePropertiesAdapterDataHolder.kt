/*
 * Caches four formatted live-properties labels, each in its own DataHolder and filled on a getter
 * call through readAndSetIfNull with a resolver. A coroutine launched in init on the main
 * dispatcher collects distinct locales and sets all four holders back to null on each one. After
 * that, a getter call finds no earlier label held.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Instrumented
internal class LivePropertiesAdapterDataHolder(
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val getLocaleUseCase: LocaleFlowUseCase
) {

    /**
     * Declared nullable so clearLabelCaches can store null, while the getters still return the
     * non-null String that the resolvers produce.
     */
    private val fourthLabel: DataHolder<String?> = DataHolder()
    private val thirdLabel: DataHolder<String?> = DataHolder()

    private val firstLabel: DataHolder<String?> = DataHolder()
    private val secondLabel: DataHolder<String?> = DataHolder()

    fun getFirstLabel(): String = firstLabel.readAndSetIfNull { resolveFirstLabel() }

    fun getSecondLabel(): String = secondLabel.readAndSetIfNull { resolveSecondLabel() }

    fun getThirdLabel(): String = thirdLabel.readAndSetIfNull { resolveThirdLabel() }

    fun getFourthLabel(): String = fourthLabel.readAndSetIfNull { resolveFourthLabel() }

    private fun resolveFirstLabel(): String =
        labels.getFormattedString(LabelStringIds.livePropertiesFirstLabel)

    private fun resolveSecondLabel(): String =
        labels.getFormattedString(LabelStringIds.livePropertiesSecondLabel)

    private fun resolveThirdLabel(): String =
        labels.getFormattedString(LabelStringIds.livePropertiesThirdLabel)

    private fun resolveFourthLabel(): String =
        labels.getFormattedString(LabelStringIds.livePropertiesFourthLabel)

    /**
     * All four holders must be reset here; leaving one out would keep that label in the previous
     * locale.
     */
    private fun clearLabelCaches() {
        fourthLabel.value = null
        thirdLabel.value = null
        firstLabel.value = null
        secondLabel.value = null
    }

    init {
        scope.launch(dispatcherProvider.main()) {
            // distinctUntilChanged stops a repeated equal Locale from clearing; the first locale
            // collected clears holders that may still be empty, and collection ends when scope is
            // cancelled.
            getLocaleUseCase().distinctUntilChanged().collect(LivePropertiesLocaleCollector())
        }
    }

    private inner class LivePropertiesLocaleCollector : FlowCollector<Locale> {
        override suspend fun emit(value: Locale) {
            collectLocale(value)
        }

        // Cached labels depend on the locale, so drop them when it changes
        private suspend fun collectLocale(locale: Locale) {
            clearLabelCaches()
        }
    }
}
