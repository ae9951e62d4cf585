/*
 * Sign-out is wired as a single provider that builds SignOutUseCaseImpl from every collaborator it
 * clears or notifies, and exposes it as ClearAuthSessionUseCase. Dagger resolves each parameter by
 * its type, so the parameter names here are only labels. Several names, such as deleteGameJwtToken
 * for a RefreshAllPagesUseCase, do not echo their types. A new step in sign-out needs a new
 * parameter here and a matching constructor argument, in the same position, in the call below.
 */
package com.dortano.feature.auth.usecase;

import com.dortano.feature.abtesting.usecase.UpdateBelnoVan;
import com.dortano.feature.account.usecase.ActionUseCase;
import com.dortano.feature.account.usecase.ClearAccountUseCase;
import com.dortano.feature.account.usecase.ClearPublicProfileUseCase;
import com.dortano.feature.auth.repository.AuthRepository;
import com.dortano.feature.browse.events.BrowseDataEraser;
import com.dortano.feature.browse.usecase.BrandLogoTimestampUseCase;
import com.dortano.feature.browse.usecase.RefreshAllPagesUseCase;
import com.dortano.feature.collections.usecase.ClearContinueWatchingCacheUseCase;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.jwt.JwtRepository;
import com.dortano.feature.localisation.usecase.GetLocalisationUseCase;
import com.dortano.feature.ovp.repository.OvpTokenRepository;
import com.dortano.feature.ovp.usecase.DeleteOvpTokenUseCase;
import com.dortano.feature.profiles.persona.usecase.ClearPersonasUseCase;
import com.dortano.framework.mparticle.provider.MParticleTracker;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.galratec.feature.hba.usecase.HandleHbaSignOutUseCase;
import com.galratec.feature.sportsconsent.usecase.SportsConsentOptOutUseCase;
import com.galratec.feature.veldetro.usecase.ClearVeldeTroFlagUseCase;
import cookies.CookieClearer;
import dagger.Module;
import dagger.Provides;
import deeplinks.DeeplinkCapabilitiesBroadcaster;

/** Sign-out: clears every piece of per-user state (see SignOutUseCaseImpl for the order). */
@Module
public final class SignOutModule {
    /**
     * The module is never instantiated; Dagger calls its static provider directly.
     */
    private SignOutModule() {
    }

    /**
     * Unscoped: each injection gets a new SignOutUseCaseImpl. Any state that must outlive one
     * sign-out call lives in the injected collaborators, not in the use case built here.
     */
    @Provides
    static ClearAuthSessionUseCase provideClearAuthSessionUseCase(AuthRepository authenticationRepository,
            DeleteOvpTokenUseCase deleteOvpTokenUseCase, ActionUseCase deleteOAuthTokenUseCase,
            ClearAccountUseCase clearUserDetailsUseCase, ClearPublicProfileUseCase clearPublicProfileUseCase,
            DownloadRepository downloadManager, UpdateBelnoVan updateBelnoVan,
            ClearPersonasUseCase clearPersonasUseCase, SportsConsentOptOutUseCase resetSportsConsentInSessionUseCase,
            DeeplinkCapabilitiesBroadcaster deeplinkCapabilitiesBroadcaster,
            GetLocalisationUseCase clearLocaleForCurrentPersonaUseCase,
            ClearContinueWatchingCacheUseCase clearContinueWatchingCacheUseCase,
            OvpTokenRepository ovpTokenRepository, BrowseDataEraser browseSignOutHandler,
            JwtRepository jwtRepository, GetDeviceIdUseCase deviceIdUseCase, CookieClearer cookieHandler,
            MParticleTracker mParticleProvider, RefreshAllPagesUseCase deleteGameJwtToken,
            ClearVeldeTroFlagUseCase clearVeldeTroFlagUseCase, HandleHbaSignOutUseCase handleHbaSignOutUseCase,
            BrandLogoTimestampUseCase deleteBrandLogoTimestamp) {
        // The arguments are positional and must follow the constructor's parameter order exactly.
        // Most of them are distinct use case or repository types, so a swap between two of them
        // usually fails to compile. Two arguments of the same type would compile in the wrong
        // order and clear the wrong thing.
        return new SignOutUseCaseImpl(authenticationRepository, deleteOvpTokenUseCase, deleteOAuthTokenUseCase,
                clearUserDetailsUseCase, clearPublicProfileUseCase, downloadManager, updateBelnoVan,
                clearPersonasUseCase, resetSportsConsentInSessionUseCase, deeplinkCapabilitiesBroadcaster,
                clearLocaleForCurrentPersonaUseCase, clearContinueWatchingCacheUseCase, ovpTokenRepository,
                browseSignOutHandler, jwtRepository, deviceIdUseCase, cookieHandler, mParticleProvider,
                deleteGameJwtToken, clearVeldeTroFlagUseCase, handleHbaSignOutUseCase, deleteBrandLogoTimestamp);
    }
}
