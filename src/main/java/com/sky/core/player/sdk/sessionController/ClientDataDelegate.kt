/*
 * Acts as a Kotlin property delegate that builds ad and analytics user metadata for a session:
 * each read maps the session's user metadata onto a new UserMetadata. It adds a fixed duration and
 * the device's current connection type. Reads return null when the session has no user metadata.
 */
package com.sky.core.player.sdk.sessionController

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.sky.core.player.addon.common.session.InitialConnection
import com.sky.core.player.addon.common.session.UserMetadata
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.toCommonLocation
import com.sky.core.player.sdk.util.activeNetworkCapabilities
import kotlin.reflect.KProperty
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ClientDataDelegate(private val context: Context, private val sessionMetadata: SessionMetadata) {

    /**
     * A new object is built on every read, so initialConnection reflects the network at that
     * moment rather than when the delegate was created; customProperties is always empty here.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): UserMetadata? {
        return sessionMetadata.userMetadata?.run {
            UserMetadata(
                brand = brand,
                duration = DEFAULT_VIDEO_DURATION_IN_MINUTES.toDuration(DurationUnit.MINUTES).inWholeMilliseconds,
                coppaApplies = coppaApplies,
                adId = deviceAdvertisingId,
                adIdType = deviceAdvertisingIdType,
                adTracking = deviceAdvertisingTrackingConsent,
                bingeCount = bingeCount,
                miniplayer = isMiniPlayer,
                skyOzDataCaption2 = accountSegment,
                skyOzDataCaption3 = contentSegment,
                skyOzDataCaption4 = personaSegment,
                locationInfo = location?.toCommonLocation(),
                siteSection = siteSection,
                caid = caid,
                fwVcid = fwVcid2,
                customProperties = mapOf(),
                fwCuratorId = fwCuratorId,
                enableBrightline = enableBrightline,
                fwObfuscatedId = fwObfuscatedId,
                oztamProduct = product,
                syndicator = syndicator,
                geostation = geostation,
                analyticsCustomProperties = sessionMetadata.analyticsCustomProperties,
                dataProtection = dataProtection,
                mvpdHash = mvpdHash,
                appBrand = appBrand,
                callSign = callSign,
                initialConnection = initialConnection,
            )
        }
    }

    /**
     * Wi-Fi is checked first, so a network reporting both Wi-Fi and cellular transports gives
     * WIFI; null results when capabilities are unavailable or neither transport is present, for
     * example Ethernet only.
     */
    private val initialConnection: InitialConnection?
        get() {
            val manager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val capabilities = manager.activeNetworkCapabilities()
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return InitialConnection.WIFI
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return InitialConnection.MOBILE
            }
            return null
        }

    companion object {
        /**
         * Converted for the duration field: 10 minutes becomes 600,000 milliseconds.
         */
        const val DEFAULT_VIDEO_DURATION_IN_MINUTES = 10L
    }
}
