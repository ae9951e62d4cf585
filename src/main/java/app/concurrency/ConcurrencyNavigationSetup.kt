/*
 * Registers a fragment destination for ConcurrencyRoute in the navigation graph and supplies
 * custom NavTypes so that the route's non-primitive arguments can be carried. The same type-keyed
 * map goes to the destination builder and, through `serializers`, to route decoding, so that both
 * sides read arguments the same way.
 */
package app.concurrency

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import app.bundle.itemBasicDetailsType
import com.galratec.feature.concurrencytemplate.ui.ConcurrencyFragment
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.player.model.session.PlaybackOrigin
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder

private val serializersByType = mapOf(
    typeOf<ItemBasicDetails>() to itemBasicDetailsType,
    typeOf<PlaybackOrigin>() to object : NavType<PlaybackOrigin>(true) {

        override fun get(bundle: Bundle, key: String) =
            BundleCompat.getParcelable(bundle, key, PlaybackOrigin::class.java)

        override fun parseValue(value: String): PlaybackOrigin =
            Json.decodeFromString<PlaybackOrigin>(value)

        override fun serializeAsValue(value: PlaybackOrigin): String =
            Uri.encode(Json.encodeToString(value))

        override fun put(bundle: Bundle, key: String, value: PlaybackOrigin) {
            bundle.putParcelable(key, value)
        }
    },
)

/**
 * Exposes the same map, so that decoding the route from saved state uses exactly the NavTypes the
 * destination was registered with.
 */
internal val serializers: Map<KType, NavType<*>>
    get() = serializersByType

fun NavGraphBuilder.addConcurrencyRoute() {
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            ConcurrencyRoute::class,
            serializersByType,
            ConcurrencyFragment::class,
        )
    )
}
