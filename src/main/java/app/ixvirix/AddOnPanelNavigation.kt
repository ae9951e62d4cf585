/*
 * Supplies the navigation type that carries a nullable InAppNotification in the add-on panel
 * route, and registers the panel fragment destination with it. Inside a Bundle the value travels
 * as a Parcelable. In route strings it travels as JSON text that is URI-encoded when written. The
 * same map must also be passed when the route is read back.
 */
package app.ixvirix

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.fragment
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.ui.AddOnPanelFragment
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Keyed by the nullable type so it matches the consentNotification field of AddOnPanelRoute.
 */
val serializers: Map<KType, NavType<InAppNotification?>> = mapOf(
        typeOf<InAppNotification?>() to object : NavType<InAppNotification?>(isNullableAllowed = true) {
            override fun get(bundle: Bundle, key: String): InAppNotification? {
                // Passing the class token lets BundleCompat pick the right lookup for the running
                // API level.
                return BundleCompat.getParcelable(bundle, key, InAppNotification::class.java)
            }

            override fun parseValue(value: String): InAppNotification? {
                return Json.decodeFromString<InAppNotification?>(value)
            }

            override fun serializeAsValue(value: InAppNotification?): String {
                // URI-encoding keeps JSON characters such as braces and quotes from breaking the
                // route string.
                return Uri.encode(Json.encodeToString<InAppNotification?>(value))
            }

            override fun put(bundle: Bundle, key: String, value: InAppNotification?) {
                bundle.putParcelable(key, value)
            }
        },
)

fun NavGraphBuilder.addAddOnPanelRoute() {
    fragment<AddOnPanelFragment, AddOnPanelRoute>(serializers)
}
