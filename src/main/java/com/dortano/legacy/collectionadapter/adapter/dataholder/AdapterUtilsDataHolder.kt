/*
 * Caches a no-ads account check, four config keys and four formatted labels, each in its own
 * Holder and filled through readAndSetIfNull or readAndSetIfNullAsync with a builder lambda. Two
 * coroutines started in init run on the main dispatcher of the given scope and watch profile
 * settings and the locale. A distinct segmentation nulls the no-ads cache, and a distinct locale
 * nulls the four label caches. No code here clears the config key holders, so each built key stays
 * for the life of the instance.
 */
package com.dortano.legacy.collectionadapter.adapter.dataholder

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.repository.ProfileSettingsRepository
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCase
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import provider.ConfigsProvider
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.profile2.UserDetails

@Instrumented
internal class AdapterUtilsDataHolder(
    private val configs: ConfigsProvider,
    private val checkAccountSegmentNoAdsUseCase: CheckAccountSegmentNoAdsUseCase,
    private val labels: Labels,
    scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    private val userDetailsRepository: ProfileSettingsRepository,
    private val getLocaleUseCase: LocaleFlowUseCase
) {

    /**
     * Written by hasAccountSegmentNoAds through the use case, and reset to null by
     * clearAccountSegmentCache when segmentation changes.
     */
    private val accountSegmentNoAds: Holder<Boolean> = Holder()
    private val firstConfigKey: Holder<String> = Holder()
    private val thirdConfigKey: Holder<String> = Holder()
    private val secondConfigKey: Holder<String> = Holder()
    private val fourthConfigKey: Holder<String> = Holder()

    private val firstLabel: Holder<String> = Holder()
    private val thirdLabel: Holder<String> = Holder()
    private val secondLabel: Holder<String> = Holder()
    private val fourthLabel: Holder<String> = Holder()

    /**
     * The use case is passed as a suspend builder, so callers must be in a coroutine; the
     * segmentation collector nulls this holder, so after a change no earlier Boolean is held.
     */
    suspend fun hasAccountSegmentNoAds(): Boolean = readAndSetIfNullAsync(accountSegmentNoAds) {
        checkAccountSegmentNoAdsUseCase.execute()
    }

    fun getFirstConfigKey(): String = readAndSetIfNull(firstConfigKey) { buildFirstConfigKey() }

    fun getThirdConfigKey(): String = readAndSetIfNull(thirdConfigKey) { buildThirdConfigKey() }

    fun getFourthConfigKey(): String = readAndSetIfNull(fourthConfigKey) { buildFourthConfigKey() }

    fun getSecondConfigKey(): String = readAndSetIfNull(secondConfigKey) { buildSecondConfigKey() }

    fun getFirstLabel(): String = readAndSetIfNull(firstLabel) { resolveFirstLabel() }

    fun getSecondLabel(): String = readAndSetIfNull(secondLabel) { resolveSecondLabel() }

    fun getThirdLabel(): String = readAndSetIfNull(thirdLabel) { resolveThirdLabel() }

    fun getFourthLabel(): String = readAndSetIfNull(fourthLabel) { resolveFourthLabel() }

    private fun resolveFirstLabel(): String =
        labels.getFormattedString(LabelStringIds.seasonLabel)

    private fun resolveSecondLabel(): String =
        labels.getFormattedString(LabelStringIds.episodePrefix)

    private fun resolveThirdLabel(): String =
        labels.getFormattedString(LabelStringIds.seasonPrefix)

    private fun resolveFourthLabel(): String =
        labels.getFormattedString(LabelStringIds.episodePrefix)

    /**
     * The key is a plain concatenation with no separator added, so prefix "a/", path "b/" and key
     * "c" give "a/b/c"; configs.get() is called again on every build.
     */
    private fun buildFirstConfigKey(): String = configs.get().configKeys().run { prefix() + path() + firstEntry().key() }

    private fun buildThirdConfigKey(): String = configs.get().configKeys().run { prefix() + path() + thirdEntry().key() }
    private fun buildFourthConfigKey(): String = configs.get().configKeys().run { prefix() + path() + fourthEntry().key() }
    private fun buildSecondConfigKey(): String = configs.get().configKeys().run { prefix() + path() + secondEntry().key() }

    /**
     * Only label holders are reset; config keys built before a locale change stay cached.
     */
    private fun clearLabelCaches() {
        firstLabel.data = null
        thirdLabel.data = null
        secondLabel.data = null
        fourthLabel.data = null
    }

    private fun clearAccountSegmentCache() {
        accountSegmentNoAds.data = null
    }

    init {
        // map runs before distinctUntilChanged, so settings updates that keep an equal
        // segmentation do not clear the cache; null settings map to null and count as one more
        // value, and the first value collected also clears.
        scope.launch(dispatcherProvider.main()) {
            userDetailsRepository.observeSettings()
                .map { it?.segmentation }
                .distinctUntilChanged()
                .collect(AccountSegmentCollector())
        }
        // Separate coroutine from the segmentation one; both end when scope is cancelled, after
        // which no cache is invalidated.
        scope.launch(dispatcherProvider.main()) {
            getLocaleUseCase().distinctUntilChanged().collect(LocaleCollector())
        }
    }

    private inner class AccountSegmentCollector : FlowCollector<UserDetails.Segmentation?> {
        override suspend fun emit(value: UserDetails.Segmentation?) {
            collectAccountEvent(value)
        }

        /**
         * New UserProfile Segmentation may invalidate data for check if user has accSegmentNoAds
         * segment
         */
        private suspend fun collectAccountEvent(event: UserDetails.Segmentation?) {
            // The segmentation value is ignored; any distinct emission, null included, only drops
            // the cached Boolean.
            clearAccountSegmentCache()
        }
    }

    private inner class LocaleCollector : FlowCollector<Locale> {
        override suspend fun emit(value: Locale) {
            collectLocale(value)
        }

        private suspend fun collectLocale(locale: Locale) {
            // Formatted labels get generated when accessed so remove cached labels and regenerate
            // with new locale
            clearLabelCaches()
        }
    }
}
