/*
 * Caches six PDP label strings from Labels, with each getter passing its DataHolder and a Labels
 * lookup to readAndSetIfNull. A collector launched in init on the main dispatcher watches the
 * locale flow and sets every cache to null on each distinct emission.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class PdpAdapterUtilsDataHolder(
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val getLocaleUseCase: LocaleFlowUseCase
) {

    /**
     * Getter letters do not follow field order: C uses titleCache, D labelCache, E subtitleCache,
     * F buttonCache, G actionCache, H hintCache.
     */
    private val titleCache: DataHolder<String> = DataHolder()
    private val labelCache: DataHolder<String> = DataHolder()
    private val subtitleCache: DataHolder<String> = DataHolder()
    private val buttonCache: DataHolder<String> = DataHolder()
    private val actionCache: DataHolder<String> = DataHolder()
    private val hintCache: DataHolder<String> = DataHolder()

    // Started after the caches exist, since every locale emission clears them
    init {
        scope.launch(dispatcherProvider.main()) {
            // Repeated equal locale values are skipped, so caches are cleared only when the locale
            // value differs from the previous one.
            getLocaleUseCase().distinctUntilChanged().collect {
                clearCaches()
            }
        }
    }

    fun getLabelD(): String = readAndSetIfNull(labelCache) {
        labels.getFormattedString(LabelStringIds.pdpLabel)
    }

    fun getLabelH(): String = readAndSetIfNull(hintCache) {
        labels.getFormattedString(LabelStringIds.pdpHint)
    }

    fun getLabelE(): String = readAndSetIfNull(subtitleCache) {
        labels.getFormattedString(LabelStringIds.pdpSubtitle)
    }

    fun getLabelC(): String = readAndSetIfNull(titleCache) {
        labels.getFormattedString(LabelStringIds.pdpTitle)
    }

    fun getLabelF(): String = readAndSetIfNull(buttonCache) {
        labels.getFormattedString(LabelStringIds.pdpButton)
    }

    fun getLabelG(): String = readAndSetIfNull(actionCache) {
        labels.getFormattedString(LabelStringIds.pdpAction)
    }

    /**
     * Every cache must be listed here; one left out would keep its old-locale string after a
     * change.
     */
    private fun clearCaches() {
        titleCache.setValue(null)
        labelCache.setValue(null)
        subtitleCache.setValue(null)
        buttonCache.setValue(null)
        actionCache.setValue(null)
        hintCache.setValue(null)
    }
}
