package com.dortano.legacy.collectionadapter.adapter.dataholder

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.feature.bellero.repository.BelleRoRepository
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.K
import kotlinx.coroutines.flow.x
import kotlinx.coroutines.launch
import app.provider.Provider2
import ratings2.BelleRo

/**
 * Caches config values and locale-dependent labels for asset rows, and holds the rating logos
 * across calls until the repository signals a change.
 */
class AssetAdapterDataHolder(

    private val configs: Provider2,
    private val getBelleRoUseCase: GetBelleRoUseCase,
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val belleRoRepository: BelleRoRepository,
    private val getLocaleUseCase: LocaleFlowUseCase
) {

    private var belleRo: BelleRo? = null
    /**
     * Separate from the null check so that a null result still counts as loaded; otherwise every
     * call would run the use case again.
     */
    private var belleRoLoaded = false

    // Integer caches
    private val minRatingCache: DataHolder<Int> = DataHolder()
    /**
     * These integer and config caches are never cleared by either collector, so they keep their
     * first values for the holder's lifetime.
     */
    private val ratingCountCache: DataHolder<Int> = DataHolder()
    private val maxRatingCache: DataHolder<Int> = DataHolder()

    // Data Object caches
    private val playerConfigCache: DataHolder<AppConfig.PlayerConfig> = DataHolder()

    // Label string caches
    private val labelLCache: DataHolder<String> = DataHolder()
    private val labelMCache: DataHolder<String> = DataHolder()
    private val labelNCache: DataHolder<String> = DataHolder()
    private val labelOCache: DataHolder<String> = DataHolder()
    private val labelPCache: DataHolder<String> = DataHolder()

    // Started after the caches exist, since the collectors reset them
    init {
        scope.launch(dispatcherProvider.main()) {
            // Each emission only marks the logos stale; the next getBelleRo call does the
            // actual fetch.
            belleRoRepository.getCacheOnlyBelleRo().x().collect {
                resetBelleRo()
            }
        }
        scope.launch(dispatcherProvider.main()) {
            getLocaleUseCase().x().collect {
                clearCaches()
            }
        }
    }

    fun getLabelO(): String = readAndSetIfNull(labelOCache) {
        labels.getFormattedString(LabelStringIds.assetLabelO)
    }

    fun getPlayerConfig(): AppConfig.PlayerConfig = readAndSetIfNull(playerConfigCache) {
        configs.get().playerConfig
    }

    fun getMaxRating(): Int = readAndSetIfNull(maxRatingCache) {
        configs.get().maxRating.value
    }
    /**
     * Only the label caches depend on locale; rating and player config values are left in place.
     */
    private fun clearCaches() {
        labelLCache.setValue(null)
        labelMCache.setValue(null)
        labelNCache.setValue(null)
        labelOCache.setValue(null)
        labelPCache.setValue(null)
    }

    private fun resetBelleRo() {
        // Clearing the flag is what forces a reload; nulling the value only drops the stale
        // reference.
        belleRoLoaded = false
        belleRo = null
    }

    fun getLabelP(): String = readAndSetIfNull(labelPCache) {
        labels.getFormattedString(LabelStringIds.assetLabelP)
    }

    fun getRatingCount(): Int = readAndSetIfNull(ratingCountCache) {
        configs.get().ratingCount
    }

    fun getLabelL(): String = readAndSetIfNull(labelLCache) {
        labels.getFormattedString(LabelStringIds.assetLabelL)
    }

    fun getLabelM(): String = readAndSetIfNull(labelMCache) {
        labels.getFormattedString(LabelStringIds.assetLabelM)
    }

    fun getLabelN(): String = readAndSetIfNull(labelNCache) {
        labels.getFormattedString(LabelStringIds.assetLabelN)
    }

    suspend fun getBelleRo(): BelleRo? {
        return if (belleRoLoaded) {
            belleRo
        } else {
            // The flag is set only after this suspending call returns, so a call that fails or is
            // cancelled leaves the logos unloaded for the next attempt.
            belleRo = getBelleRoUseCase().K()
            belleRoLoaded = true

            belleRo
        }
    }

    fun getMinRating(): Int = readAndSetIfNull(minRatingCache) {
        configs.get().minRating
    }
}
