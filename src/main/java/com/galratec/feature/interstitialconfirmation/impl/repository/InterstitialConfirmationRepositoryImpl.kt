/*
 * Resolves a confirmation message into a DorriLor. It builds a store key from the message and a
 * slug picked for the device's screen size from the current config, then reads the store once. The
 * caller suspends until the first non-loading emission arrives.
 */
package com.galratec.feature.interstitialconfirmation.impl.repository

import app.appinfo.DeviceInfo
import app.browse.mapper.ScreenSizeSelector.selectByScreenSize
import app.confirm.ConfirmationPresenter
import app.navigation.route.DorriLor
import app.provider.Provider2
import appconfig.AppConfig
import app.widget.template2.AlriVan
import com.galratec.feature.interstitialconfirmation.impl.store.InterstitialConfirmationInput
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class InterstitialConfirmationRepositoryImpl(
    private val store: Store<InterstitialConfirmationInput, AlriVan>,
    private val configs: Provider2<AppConfig>,
    private val deviceInfo: DeviceInfo,
) : ConfirmationPresenter {

    override suspend fun awaitConfirmation(
        confirmationMessage: String,
    ): DorriLor {
        // The config is read on every call, so a changed slug mapping produces a different key and
        // a separate cache entry.
        val storeInput = InterstitialConfirmationInput(
            confirmationMessage = confirmationMessage,
            slug = selectByScreenSize(
                mobileId = configs.get().interstitialConfirmation.widget.slugByScreenSize,
                deviceInfo = deviceInfo,
            ),
        )
        // This is a cached read with no refresh, so a value already held for an equal key is
        // reused. If the first non-loading emission has no data, error throws
        // IllegalStateException.
        return store
            .stream(StoreReadRequest.cached(storeInput, refresh = false))
            .filterLoading()
            .dataValueOrNull()
            .first()?.dorriLor ?: error("No interstitial confirmation widget")
    }
}
