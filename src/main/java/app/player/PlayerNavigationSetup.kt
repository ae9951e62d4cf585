/*
 * Registers PlayerActivity as a type-safe activity destination whose arguments come from
 * PlayerActivityRoute. customSerializers gives the navigation library a NavType for each nullable
 * custom argument type. Each NavType stores its value in bundles as Parcelable or Serializable,
 * and in route strings as URI-encoded JSON.
 */
package app.player

import android.net.Uri
import android.os.Bundle
import com.selnelix.domain.node.entity.Campaign
import com.dortano.legacy.monolith.player.PlayerActivity
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import navigation3.NoOpDeepLinkConfigB
import app.bundle.playbackSourceType
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavGraphBuilder

/**
 * Keys must match the route's property types exactly, nullable marker included, or no NavType is
 * found for that argument.
 */
val customSerializers = mapOf(
    typeOf<CoreSessionItem?>() to object : NavType<CoreSessionItem?>(true) {
        // Stored as a Parcelable, and read back with the matching class through BundleCompat.
        override fun put(bundle: Bundle, key: String, value: CoreSessionItem?) {
            bundle.putParcelable(key, value)
        }

        // Uri.encode escapes the JSON so it can be placed in a route string; parseValue receives the
        // value after URI decoding.
        override fun serializeAsValue(value: CoreSessionItem?): String = Uri.encode(
            Json.encodeToString(
                CoreSessionItem.serializer().nullable,
                value,
            ),
        )

        override fun get(bundle: Bundle, key: String): CoreSessionItem? =
            BundleCompat.getParcelable(bundle, key, CoreSessionItem::class.java)

        // Receives JSON that is already URI-decoded. A null value round-trips as the JSON literal
        // null.
        override fun parseValue(value: String): CoreSessionItem? {
            return Json.decodeFromString(CoreSessionItem.serializer().nullable, value)
        }
    },
    typeOf<PlaybackSource?>() to playbackSourceType,
    typeOf<Campaign?>() to object : NavType<Campaign?>(true) {
        // putSerializable requires Campaign to be java.io.Serializable.
        override fun put(bundle: Bundle, key: String, value: Campaign?) {
            bundle.putSerializable(key, value)
        }

        override fun serializeAsValue(value: Campaign?): String = Uri.encode(
            Json.encodeToString(
                Campaign.serializer().nullable,
                value,
            ),
        )

        override fun get(bundle: Bundle, key: String): Campaign? =
            BundleCompat.getSerializable(bundle, key, Campaign::class.java)

        // Decodes the same nullable JSON form that serializeAsValue produces.
        override fun parseValue(value: String): Campaign? =
            Json.decodeFromString(Campaign.serializer().nullable, value)
    },
)

fun NavGraphBuilder.addPlayerRoute() {
    // The route class supplies the argument list, and customSerializers supplies the types that
    // need custom handling.
    val builder = ActivityNavigatorDestinationBuilder(
        provider.getNavigator(ActivityNavigator::class.java),
        PlayerActivityRoute::class,
        customSerializers,
    )
    builder.activityClass = PlayerActivity::class
    // The deep link pattern is derived from the route's simple class name.
    builder.deepLink(
        PlayerActivityRoute::class,
        "http://www.gst.navigation/${PlayerActivityRoute::class.simpleName}",
        NoOpDeepLinkConfigB,
    )
    // Builds the destination and adds it to this graph.
    destination(builder)
}
