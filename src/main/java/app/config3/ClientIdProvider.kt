/*
 * Builds a client id by putting the phone or tablet id from the app config into the config's
 * template, based on the device's screen class.
 */
package app.config3

import app.appinfo.DeviceInfo
import app.appinfo.DeviceInfo.ScreenClass
import appconfig.AppConfig
import app.provider.Provider2
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ClientIdProvider(
    private val configs: Provider2<AppConfig>,
    private val deviceInfo: DeviceInfo,
) {
    val clientId: String
        get() {
            // The config is read again on each access; nothing is cached.
            val appConfig = configs.get()
            // Every {clientId} in the template is replaced, and a template without it comes back
            // unchanged.
            return appConfig.clientConfig.template.replace(
                oldValue = "{clientId}",
                newValue = when (deviceInfo.screenSize) {
                    ScreenClass.Phone -> appConfig.clientConfig.clientIds.phone
                    ScreenClass.Tablet -> appConfig.clientConfig.clientIds.tablet
                },
            )
        }
}
