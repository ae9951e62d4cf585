/*
 * Caches config values, feature flags, localized labels and a D2C content segment check in Holder
 * fields, filling each one on its first read through readAndSetIfNull or readAndSetIfNullAsync.
 * Two coroutines started in init on the main dispatcher watch profile segmentation and locale, and
 * empty the matching holders so the next getter call recomputes. The config and free-to-premium
 * holders are never cleared and keep their first value for the object's lifetime.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.provider.ConfigsProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.repository.ProfileSettingsRepository
import com.dortano.feature.account.usecase.CheckContentSegmentD2CUseCase
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AvailabilityAdapterDataHolder(
    private val featureFlags: FeatureFlags,
    private val configs: ConfigsProvider,
    private val checkContentSegmentD2CUseCase: CheckContentSegmentD2CUseCase,
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val userDetailsRepository: ProfileSettingsRepository,
    private val getLocaleUseCase: LocaleFlowUseCase,
) {

    /**
     * Each holder starts empty and only null counts as empty, so a cached false or 0 is kept
     * rather than recomputed.
     */
    private val freeToPremiumHolder = Holder<Boolean>()
    private val contentSegmentHolder = Holder<Boolean>()
    private val badgeIntHolder = Holder<Int>()
    private val expiryIntHolder = Holder<Int>()
    private val daysIntHolder = Holder<Int>()
    private val suppressIntHolder = Holder<Int>()
    private val secondaryIntHolder = Holder<Int>()
    private val primaryIntHolder = Holder<Int>()
    private val expirationLabelHolder = Holder<String>()
    private val freeToPremiumLabelHolder = Holder<String>()
    private val badgeLabelHolder = Holder<String>()

    init {
        // A change of segmentation invalidates the cached D2C check.
        scope.launch(dispatcherProvider.main()) {
            // Mapping to segmentation before distinctUntilChanged filters out changes to other
            // settings, and a null settings value maps to a null segment. The first emission also
            // clears the holder, which does nothing while the cache is still empty.
            userDetailsRepository
                .observeSettings()
                .map { it?.segmentation }
                .distinctUntilChanged()
                .collect { clearContentSegmentCache() }
        }
        // A change of locale invalidates the cached labels.
        scope.launch(dispatcherProvider.main()) {
            // Each distinct locale empties the label holders, so the next label getter reads the
            // localized text again.
            getLocaleUseCase()
                .distinctUntilChanged()
                .collect { clearLabelCaches() }
        }
    }

    /**
     * Days and badge configs are converted with toInt before caching.
     */
    fun getDaysConfig(): Int = readAndSetIfNull(daysIntHolder) {
        configs.get().daysConfig().toInt()
    }

    fun getBadgeConfig(): Int = readAndSetIfNull(badgeIntHolder) {
        configs.get().badgeConfig().toInt()
    }

    fun getExpirationLabel(): String = readAndSetIfNull(freeToPremiumLabelHolder) {
        labels.getFormattedString(LabelStringIds.AvailabilityExpiration)
    }

    fun getBadgeLabel(): String = readAndSetIfNull(expirationLabelHolder) {
        labels.getFormattedString(LabelStringIds.AvailabilityBadge)
    }

    /**
     * Suspends only on a cache miss, so after a segmentation change the next call runs the use
     * case again.
     */
    suspend fun hasContentSegmentD2C(): Boolean = readAndSetIfNullAsync(contentSegmentHolder) {
        checkContentSegmentD2CUseCase.execute()
    }

    fun isFreeToPremiumNotice(): Boolean = readAndSetIfNull(freeToPremiumHolder) {
        featureFlags.isEnabled(FeatureFlag.FreeToPremiumNotice)
    }

    /**
     * These three flags bypass the holders and are read from featureFlags on every call.
     */
    fun isHideCyviZa() = featureFlags.isEnabled(FeatureFlag.HideCyviZa)

    fun isSuppressCyviZa() = featureFlags.isEnabled(FeatureFlag.SuppressCyviZa)

    fun isSuppressCyviZaOnNbaCw() =
        featureFlags.isEnabled(FeatureFlag.SuppressCyviZaOnNbaCw)

    fun getPrimaryConfig() = readAndSetIfNull(primaryIntHolder) { configs.get().primaryConfig() }

    fun getSecondaryConfig() = readAndSetIfNull(secondaryIntHolder) { configs.get().secondaryConfig() }

    fun getSuppressConfig() = readAndSetIfNull(suppressIntHolder) { configs.get().suppressConfig() }

    fun getExpiryConfig() = readAndSetIfNull(expiryIntHolder) { configs.get().expiryConfig() }

    fun getAvailabilityLabel() = readAndSetIfNull(badgeLabelHolder) { labels.getFormattedString(LabelStringIds.Availability) }

    private fun clearLabelCaches() {
        expirationLabelHolder.data = null
        freeToPremiumLabelHolder.data = null
        badgeLabelHolder.data = null
    }

    private fun clearContentSegmentCache() {
        contentSegmentHolder.data = null
    }
}
