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
import s2.d_2
import u6.a2_2
import u6.b_2
import u6.c_2
import u6.o1_2

/**
 * Navigation argument types for the player route's non-primitive fields, keyed by Kotlin type.
 * Each entry stores the value in a Bundle and also encodes it as a URI-safe JSON string for route
 * paths.
 */
val customSerializers = mapOf(
    typeOf<CoreSessionItem?>() to object : a2_2<CoreSessionItem?>(true) {
        override fun h(bundle: Bundle, key: String, value: CoreSessionItem?) {
            // Stored as Parcelable in the Bundle, but as JSON in string form, so both
            // representations must stay supported by CoreSessionItem.
            bundle.putParcelable(key, value)
        }

        // Uri.encode escapes the JSON so it can be placed in a route string; f receives the value
        // after URI decoding.
        override fun i(value: CoreSessionItem?): String = Uri.encode(
            Json.encodeToString(
                CoreSessionItem.serializer().nullable,
                value,
            ),
        )

        override fun a(bundle: Bundle, key: String): CoreSessionItem? =
            d_2.a(bundle, key, CoreSessionItem::class.java)

        override fun f(value: String): CoreSessionItem? {
            return Json.decodeFromString(CoreSessionItem.serializer().nullable, value)
        }
    },
    typeOf<PlaybackSource?>() to playbackSourceType,
    typeOf<Campaign?>() to object : a2_2<Campaign?>(true) {
        override fun h(bundle: Bundle, key: String, value: Campaign?) {
            // Campaign goes into the Bundle as Serializable, unlike CoreSessionItem, which goes in
            // as Parcelable.
            bundle.putSerializable(key, value)
        }

        override fun i(value: Campaign?): String = Uri.encode(
            Json.encodeToString(
                Campaign.serializer().nullable,
                value,
            ),
        )

        override fun a(bundle: Bundle, key: String): Campaign? =
            d_2.c(bundle, key, Campaign::class.java)

        override fun f(value: String): Campaign? =
            Json.decodeFromString(Campaign.serializer().nullable, value)
    },
)

/**
 * Registers PlayerActivityRoute so that navigating to it starts PlayerActivity, with its arguments
 * encoded through customSerializers.
 */
fun o1_2.addPlayerRoute() {
    val builder = c_2(
        provider.getNavigator(b_2::class.java),
        PlayerActivityRoute::class,
        customSerializers,
    )
    builder.activityClass = PlayerActivity::class
    builder.deepLink(
        PlayerActivityRoute::class,
        "http://www.gst.navigation/${PlayerActivityRoute::class.simpleName}",
        NoOpDeepLinkConfigB,
    )
    destination(builder)
}
