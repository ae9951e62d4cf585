/*
 * Fetches through the injected AdBreakFetcher from a viewing-pins endpoint picked by device screen
 * class. The config is read again on every invoke call.
 */
package app.garvetia

import app.ads.api.AdBreakFetcher
import app.appinfo.DeviceInfo
import app.navigation.route.DorriLor
import app.provider.Provider2
import app.tracking2.TrackingEventParser
import appconfig.AppConfig

class GarveTiaProvider(
    private val garveTiaRepository: AdBreakFetcher,
    private val deviceInfo: DeviceInfo,
    private val configs: Provider2<AppConfig>
) : TrackingEventParser {

    override suspend fun invoke(): DorriLor {
        val viewingPinsEndpoint = configs.get().features().viewingPins().endpoint()
        return garveTiaRepository.fetch(
            when (deviceInfo.screenSize) {
                // Only Phone gets the phone endpoint; every other screen class falls through to
                // tablet.
                DeviceInfo.ScreenClass.Phone -> viewingPinsEndpoint.phone()
                else -> viewingPinsEndpoint.tablet()
            }
        )
    }
}
