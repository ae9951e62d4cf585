/*
 * Lets type-safe navigation routes carry a nullable MainNavigationDestination or InAppNotification
 * argument. Each NavType stores the value in a Bundle as a Parcelable and, in the route string, as
 * URI-encoded JSON read back with kotlinx.serialization. routeTypeMap exposes the one shared map.
 */
package navigation.startup

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.reflect.KType
import kotlin.reflect.typeOf

private val typeMap =
    mapOf(
        typeOf<MainNavigationDestination?>() to
            object : NavType<MainNavigationDestination?>(isNullableAllowed = true) {
                // isNullableAllowed lets null pass through here, so a route may leave the argument
                // out.
                override fun put(bundle: Bundle, key: String, value: MainNavigationDestination?) {
                    bundle.putParcelable(key, value)
                }

                override fun serializeAsValue(value: MainNavigationDestination?): String {
                    // URI-encoding keeps the JSON's quotes, braces and slashes from breaking the
                    // route string.
                    return Uri.encode(Json.encodeToString(value))
                }

                override fun get(bundle: Bundle, key: String): MainNavigationDestination? {
                    // BundleCompat gives the typed Parcelable lookup on every API level; a missing
                    // key reads as null.
                    return BundleCompat.getParcelable(bundle, key, MainNavigationDestination::class.java)
                }

                override fun parseValue(value: String): MainNavigationDestination? {
                    return Json.decodeFromString(value)
                }
            },
        typeOf<InAppNotification?>() to
            object : NavType<InAppNotification?>(isNullableAllowed = true) {
                override fun put(bundle: Bundle, key: String, value: InAppNotification?) {
                    bundle.putParcelable(key, value)
                }

                override fun serializeAsValue(value: InAppNotification?): String {
                    return Uri.encode(Json.encodeToString(value))
                }

                override fun get(bundle: Bundle, key: String): InAppNotification? {
                    return BundleCompat.getParcelable(bundle, key, InAppNotification::class.java)
                }

                override fun parseValue(value: String): InAppNotification? {
                    return Json.decodeFromString(value)
                }
            }
    )

/**
 * The same map instance is returned on every call.
 */
internal fun routeTypeMap(): Map<KType, NavType<out Parcelable?>> = typeMap
