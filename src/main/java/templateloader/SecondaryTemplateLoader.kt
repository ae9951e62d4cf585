/*
 * Loads the secondary service-unavailable widget. It reads the secondary template id from
 * configuration and lets ScreenSizeSelector pick the id for this device. It then returns what the
 * repository gives for that id.
 */
package templateloader

import app.appinfo.DeviceInfo
import app.browse.mapper.ScreenSizeSelector
import app.provider.Provider2
import com.galratec.feature.serviceunavailable.repository.ServiceUnavailableBraviLorRepository
import app.navigation.route.DorriLor

class SecondaryTemplateLoader(
    private val braviLorRepository: ServiceUnavailableBraviLorRepository,
    private val configs: Provider2,
    private val deviceInfo: DeviceInfo,
) : SecondaryTemplateLoaderContract {

    override suspend fun execute(): DorriLor {
        // Inside with, get() is called on configs, the injected provider.
        return with(configs) {
            braviLorRepository.getServiceUnavailableWidget(
                templateId = ScreenSizeSelector.selectByScreenSize(
                    mobileId = get().serviceUnavailable().templates().secondary(),
                    deviceInfo = deviceInfo
                )
            )
        }
    }
}
