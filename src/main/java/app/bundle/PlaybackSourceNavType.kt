/*
 * Lets an optional PlaybackSource travel as a navigation argument. Bundles hold it as a
 * Parcelable, and route strings carry URI-encoded JSON built with the PlaybackSource serializer
 * from the JsonSerializers module.
 */
package app.bundle

import android.net.Uri
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import app.bootstrap.JsonSerializers
import com.dortano.player.models.PlaybackSource
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializer

val playbackSourceType: NavType<PlaybackSource?> = object : NavType<PlaybackSource?>(isNullableAllowed = true) {
    override fun get(bundle: Bundle, key: String): PlaybackSource? {
        return BundleCompat.getParcelable(bundle, key, PlaybackSource::class.java)
    }

    override fun parseValue(value: String): PlaybackSource? {
        val json = JsonSerializers.json
        // The nullable wrapper makes the JSON literal null decode to null.
        return json.decodeFromString(json.serializersModule.serializer<PlaybackSource>().nullable, value)
    }

    override fun put(bundle: Bundle, key: String, value: PlaybackSource?) {
        // A null value writes nothing, so the key stays absent and get then returns null for it.
        if (value == null) return
        bundle.putParcelable(key, value)
    }

    // The nullable serializer lets a null value encode as JSON null, and parseValue decodes it
    // with the nullable serializer.
    override fun serializeAsValue(value: PlaybackSource?): String {
        val json = JsonSerializers.json
        return Uri.encode(
            json.encodeToString(json.serializersModule.serializer<PlaybackSource>().nullable, value),
        )
    }
}
