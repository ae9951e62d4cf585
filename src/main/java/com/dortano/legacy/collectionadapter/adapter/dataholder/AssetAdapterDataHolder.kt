/*
 * Lazily caches values for an asset adapter: rating thresholds and the player config from the
 * configs provider, three label strings from Labels, and a BelleRo loaded through
 * GetBelleRoUseCase. Each value getter passes its Holder and a loader lambda to readAndSetIfNull.
 * Two collectors launched in init on the main dispatcher clear state. Locale emissions null the
 * three label caches. Cache-only BelleRo repository emissions mark the BelleRo as not loaded, so
 * the next getBelleRo call fetches it again.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.feature.bellero.repository.BelleRoRepository
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import appconfig.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.provider.Provider
import ratings2.BelleRo

class AssetAdapterDataHolder(

    private val configs: Provider,
    private val getBelleRoUseCase: GetBelleRoUseCase,
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val belleRoRepository: BelleRoRepository,
    private val getLocaleUseCase: LocaleFlowUseCase
) {

    /**
     * Read together with belleRoLoaded, so a fetch that returned null is kept as a result and does
     * not cause another fetch on every call.
     */
    private var belleRo: BelleRo? = null
    private var belleRoLoaded = false

    // Integer caches
    private val minRatingCache: Holder<Int> = Holder()
    private val ratingCountCache: Holder<Int> = Holder()
    private val maxRatingCache: Holder<Int> = Holder()

    // Data Object caches
    private val playerConfigCache: Holder<AppConfig.Player> = Holder()

    // Label string caches
    private val labelLCache: Holder<String> = Holder()
    private val labelMCache: Holder<String> = Holder()
    private val labelNCache: Holder<String> = Holder()

    // Started after the caches exist, since the collectors reset them
    init {
        scope.launch(dispatcherProvider.main()) {
            // Each emission only marks the logos stale; the next getBelleRo call does the
            // actual fetch.
            belleRoRepository.getCacheOnlyBelleRo().distinctUntilChanged().collect {
                // distinctUntilChanged means a repeated equal repository value does not reset the
                // loaded BelleRo again.
                resetBelleRo()
            }
        }
        scope.launch(dispatcherProvider.main()) {
            getLocaleUseCase().distinctUntilChanged().collect {
                clearCaches()
            }
        }
    }

    fun getPlayerConfig(): AppConfig.Player = readAndSetIfNull(playerConfigCache) {
        configs.get().playerConfig()
    }

    fun getMaxRating(): Int = readAndSetIfNull(maxRatingCache) {
        configs.get().maxRating
    }
    /**
     * Locale changes reach only the three label caches; the rating and player config caches are
     * never cleared by this class.
     */
    private fun clearCaches() {
        labelLCache.data = null
        labelMCache.data = null
        labelNCache.data = null
    }

    /**
     * getBelleRo checks only the flag, so clearing the flag is what forces the refetch; nulling
     * belleRo alone would still return the stale null.
     */
    private fun resetBelleRo() {
        belleRoLoaded = false
        belleRo = null
    }

    fun getRatingCount(): Int = readAndSetIfNull(ratingCountCache) {
        configs.get().ratingOpinionThresholdValue
    }

    fun getLabelL(): String = readAndSetIfNull(labelLCache) {
        labels.getFormattedString(LabelStringIds.durationDaysAbbreviation)
    }

    fun getLabelM(): String = readAndSetIfNull(labelMCache) {
        labels.getFormattedString(LabelStringIds.durationHoursAbbreviation)
    }

    fun getLabelN(): String = readAndSetIfNull(labelNCache) {
        labels.getFormattedString(LabelStringIds.durationMinutesAbbreviation)
    }

    /**
     * Example: if getBelleRoUseCase completes without emitting, the first call stores null and
     * sets the flag, and later calls return null without collecting until resetBelleRo runs.
     */
    suspend fun getBelleRo(): BelleRo? {
        return if (belleRoLoaded) {
            belleRo
        } else {
            // firstOrNull stops after the first emission. The flag is set only after it returns,
            // so a call cancelled while waiting leaves the holder unloaded.
            belleRo = getBelleRoUseCase().firstOrNull()
            belleRoLoaded = true

            belleRo
        }
    }

    fun getMinRating(): Int = readAndSetIfNull(minRatingCache) {
        configs.get().freshRatingThresholdValue
    }
}
