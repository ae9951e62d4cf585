/*
 * Signs the user out by running a fixed series of suspending clean-up calls in order against the
 * injected repositories and use cases. invoke first reads the device id so the auth repository can
 * remove that device. It then clears cookies, profile and account data, downloads, tokens,
 * personas, consent, caches, locale and JWT state. It ends by flushing the analytics tracker. No
 * step catches exceptions, so one that throws stops every step after it from running.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.account.usecase.ActionUseCase
import com.dortano.feature.account.usecase.ClearAccountUseCase
import com.dortano.feature.account.usecase.ClearPublicProfileUseCase
import com.dortano.feature.abtesting.usecase.UpdateBelnoVan
import com.dortano.feature.auth.repository.AuthRepository
import com.dortano.feature.browse.events.BrowseDataEraser
import com.dortano.feature.browse.usecase.BrandLogoTimestampUseCase
import com.dortano.feature.browse.usecase.RefreshAllPagesUseCase
import com.dortano.feature.collections.usecase.ClearContinueWatchingCacheUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.jwt.JwtRepository
import com.dortano.feature.localisation.usecase.GetLocalisationUseCase
import com.dortano.feature.ovp.repository.OvpTokenRepository
import com.dortano.feature.ovp.usecase.DeleteOvpTokenUseCase
import com.dortano.feature.profiles.persona.usecase.ClearPersonasUseCase
import com.dortano.framework.mparticle.provider.MParticleTracker
import com.dortano.player.usecase.GetDeviceIdUseCase
import com.galratec.feature.hba.usecase.HandleHbaSignOutUseCase
import com.galratec.feature.veldetro.usecase.ClearVeldeTroFlagUseCase
import com.galratec.feature.sportsconsent.usecase.SportsConsentOptOutUseCase
import cookies.CookieClearer
import deeplinks.DeeplinkCapabilitiesBroadcaster

/**
 * Implements ClearAuthSessionUseCase; each of the 22 constructor dependencies is called exactly
 * once, inside invoke.
 */
internal class SignOutUseCaseImpl(
    private val authenticationRepository: AuthRepository,
    private val deleteOvpTokenUseCase: DeleteOvpTokenUseCase,
    private val deleteOAuthTokenUseCase: ActionUseCase,
    private val clearUserDetailsUseCase: ClearAccountUseCase,
    private val clearPublicProfileUseCase: ClearPublicProfileUseCase,
    private val downloadManager: DownloadRepository,
    private val updateBelnoVan: UpdateBelnoVan,
    private val clearPersonasUseCase: ClearPersonasUseCase,
    private val resetSportsConsentInSessionUseCase: SportsConsentOptOutUseCase,
    private val deeplinkCapabilitiesBroadcaster: DeeplinkCapabilitiesBroadcaster,
    private val clearLocaleForCurrentPersonaUseCase: GetLocalisationUseCase,
    private val clearContinueWatchingCacheUseCase: ClearContinueWatchingCacheUseCase,
    private val ovpTokenRepository: OvpTokenRepository,
    private val browseSignOutHandler: BrowseDataEraser,
    private val jwtRepository: JwtRepository,
    private val deviceIdUseCase: GetDeviceIdUseCase,
    private val cookieHandler: CookieClearer,
    private val mParticleProvider: MParticleTracker,
    private val deleteGameJwtToken: RefreshAllPagesUseCase,
    private val clearVeldeTroFlagUseCase: ClearVeldeTroFlagUseCase,
    private val handleHbaSignOutUseCase: HandleHbaSignOutUseCase,
    private val deleteBrandLogoTimestamp: BrandLogoTimestampUseCase,
) : ClearAuthSessionUseCase {

    override suspend fun invoke() {
        // The device id must be read first because removeDevice on the next line takes it as its
        // argument.
        val deviceId = deviceIdUseCase.execute()
        authenticationRepository.removeDevice(deviceId)
        cookieHandler.clearCookies()
        clearPublicProfileUseCase.execute()
        updateBelnoVan.execute()

        clearUserDetailsUseCase.execute()
        downloadManager.clearAll()

        // The OVP token is cleared in the repository before the delete use case runs; both calls
        // always run, in this order.
        ovpTokenRepository.clearToken()
        deleteOvpTokenUseCase.execute()
        // This dependency is called through refreshAllPages, so this step triggers a page refresh
        // rather than a direct delete.
        deleteGameJwtToken.refreshAllPages()
        clearVeldeTroFlagUseCase.execute()
        handleHbaSignOutUseCase.execute()
        deleteBrandLogoTimestamp.invoke()
        deleteOAuthTokenUseCase.execute()
        clearPersonasUseCase.execute()
        // Passes false to the broadcaster, telling deeplink listeners that the capabilities are
        // now off.
        deeplinkCapabilitiesBroadcaster.broadcastCapabilities(false)
        // optOut receives null rather than a specific value; SportsConsentOptOutUseCase decides
        // what null means.
        resetSportsConsentInSessionUseCase.optOut(null)
        clearContinueWatchingCacheUseCase.execute()
        browseSignOutHandler.deleteBrowseData()
        clearLocaleForCurrentPersonaUseCase.execute()
        jwtRepository.clear()
        // Flushing is the last step, so it runs only after every call above has returned without
        // throwing.
        mParticleProvider.flush()
    }
}
