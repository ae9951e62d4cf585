/*
 * Configures the Adobe addon and creates it by building a per-addon DI module around this
 * configuration, then resolving the addon bound under the ADOBE tag. Equality compares only the
 * download flag and the app id. The hash uses the download flag alone, so equal configurations
 * always hash alike.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import addon.ads.NamedAddon
import app.adobe.di.AdobeMediaAddonModule as EphemeralAddonDI
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.TypeReference

class AdobeMediaConfiguration(
    val shouldReportDownloadPlayback: Boolean,
    val adobeAppId: String,
    val loggingLevel: AdobeLogLevel = AdobeLogLevel.ERROR,
    val enableEdge: Boolean = false,
    val eventNamespace: String = "_nbcuss",
    val adPingInterval: Int = 1,
    val edgeConfig: String = ""
) :
    NamedAddon {

    override var addonName: AddonName = AddonName.AdobeMedia

    override fun createAddon(di: DI): Addon =
        EphemeralAddonDI(this, di).direct.instance<AdobeMediaAddon>("ADOBE")

    override fun equals(other: Any?) =
        this === other || (other is AdobeMediaConfiguration && shouldReportDownloadPlayback == other.shouldReportDownloadPlayback && adobeAppId == other.adobeAppId)

    override fun hashCode() = shouldReportDownloadPlayback.hashCode()
    class AddonTypeToken : TypeReference<Addon>()
}
