/*
 * Resolves the app locale from four sources: the current persona's display language, a legacy
 * persona locale fed by a conflated channel, the localisation service and the device default. The
 * combined flow picks one persona value according to the AutomaticLanguageSwitch flag. It falls
 * back to the service locale, stores each result in a state flow and in the locale updater, and is
 * shared eagerly with replay of one. resetLocale and refreshLocale send into the channel to
 * re-drive the legacy branch.
 */
package com.dortano.feature.localisation.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import app.features.FeatureFlag
import app.features.FeatureFlags
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

/**
 * Represents a repository that fetches and caches the device locale
 * from a persona configuration or [java.util.Locale.getDefault]
 */
@Suppress("SpellCheckingInspection", "LabelName", "LocalVariableName")
@Instrumented
internal class LocaleRepositoryImpl(
    private val localisationRepository: LocalisationProvider,
    dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val deviceLocale: LocaleUpdater,
) : LocaleRepository {

    /**
     * Kept apart from localeState: setLocale changes only this property and never feeds the
     * combined flow.
     */
    override var activeLocale: Locale = Locale.getDefault()
        private set

    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())
    /**
     * Backs getSelectedLocale with a synchronous value; it holds the device default until the
     * shared flow stores its first result.
     */
    private val localeState = MutableStateFlow(Locale.getDefault())
    private val currentLocale = localeState.asStateFlow()

    override fun setLocale(locale: Locale) {
        activeLocale = locale
    }

    /**
     * This would fetch the stored [Locale]. This method is preferred to the
     * [locale] method if an immediate value is required
     *
     * @return [Locale]
     */
    public override fun getSelectedLocale(): Locale = localeState.value

    /*
        Feeds the legacy persona locale flow: null resets it,
        a refreshed persona locale replaces it
     */
    private val localeChannel = Channel<Locale?>(
        Channel.CONFLATED,
    )

    public override val locale: Flow<Locale>
        get() = localeFlow

    public override suspend fun resetLocale() {
        localeChannel.send(null)
    }

    public override suspend fun refreshLocale() {
        localeChannel.send(getCurrentPersonaLocale())
    }

    /**
     * Yields null when the flag is off, no persona exists or the display language is empty;
     * otherwise a tag such as "fr-CA" becomes Locale fr_CA. Only the persona's first emission is
     * read.
     */
    private suspend fun getCurrentPersonaLocale(): Locale? = if (featureFlags.isEnabled(FeatureFlag.ProfileSettingsLanguage)) {
        currentPersonaRepository.getCurrentPersona().first()?.displayLanguage?.takeIf {
            it.isNotNullOrEmpty()
        }?.let {
            Locale.forLanguageTag(it)
        }
    } else {
        null
    }

    /**
     * Unlike the legacy flow, this maps every persona emission, so later persona changes reach the
     * combined flow.
     */
    private val currentPersonaLocaleFlow = flow {
        emitAll(
            currentPersonaRepository.getCurrentPersona().map {
                it?.displayLanguage?.takeIf {
                    it.isNotNullOrEmpty()
                }?.let {
                    Locale.forLanguageTag(it)
                }
            },
        )
    }

    /**
     * Emits one lookup, then each channel value; a null from resetLocale makes the combine fall
     * through to the service locale.
     */
    private val legacyCurrentPersonaLocaleFlow = flow {
        emit(
            getCurrentPersonaLocale(),
        )
        emitAll(localeChannel)
    }

    /**
     * combine waits for one value from all four flows, then re-runs on any change, reusing the
     * device flow's single value. Example: flag on, persona language empty, service "de" gives de.
     * Sharing starts eagerly when the object is built.
     */
    private val localeFlow = combine(
        currentPersonaLocaleFlow,
        legacyCurrentPersonaLocaleFlow,
        getLocaleFromLocalisationService(),
        getLocaleFromDevice(),
    ) { _currentPersonaLocale, _resetLocale, _localeProvider, _localeDeviceService ->
        val currentPersonaLocale = if (featureFlags.isEnabled(FeatureFlag.AutomaticLanguageSwitch)) {
            _currentPersonaLocale
        } else {
            _resetLocale
        }
        (currentPersonaLocale ?: _localeProvider ?: _localeDeviceService).also { locale ->
            storeLocale(locale)
        }
    }.distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.Eagerly, replay = 1)

    private fun getLocaleFromDevice(): Flow<Locale> = flow {
        emit(Locale.getDefault())
    }

    /**
     * A null localisation maps to the device default, so this flow always emits a non-null locale.
     */
    private fun getLocaleFromLocalisationService(): Flow<Locale> =
        localisationRepository.observeCurrentLocalisation().map { _localisation ->
            val localisation = if (_localisation != null) {
                Locale.forLanguageTag(_localisation.language)
            } else {
                Locale.getDefault()
            }
            localisation
        }.distinctUntilChanged()

    /**
     * Called from the combine transform before distinctUntilChanged, so repeated equal locales are
     * stored again.
     */
    private fun storeLocale(locale: Locale) {
        localeState.update { locale }
        deviceLocale.setLocale(locale)
    }
}
