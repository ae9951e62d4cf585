/*
 * Reads a bundled JSON asset for a slug from the app's assets and decodes it with the given
 * serializer.
 */
package com.dortano.core.widget.store

import android.content.Context
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.IOException

internal class WidgetAssetStore(
    private val applicationContext: Context,
    private val json: Json
) {

    /**
     * For slug "home" this reads widget/home.json; it returns null if the file can't be opened or
     * its text doesn't decode, while any other exception propagates.
     */
    fun <T> loadAsset(slug: String, serializer: KSerializer<T>): T? {
        val path = "widget/$slug.json"
        return try {
            val contents = applicationContext.assets.open(path)
                .reader()
                .use { it.readText() }

            json.decodeFromString(serializer, contents)
        } catch (exception: IOException) {
            null
        } catch (exception: SerializationException) {
            null
        }
    }
}
