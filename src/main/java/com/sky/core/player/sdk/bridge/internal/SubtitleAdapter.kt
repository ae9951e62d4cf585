/*
 * Gson deserializer that reads a subtitle style object whose values all arrive as strings and
 * converts each into the typed field of SubtitleAppearance. Colours go through Color.parseColor
 * and the typeface name through Typeface.create. Numbers are parsed leniently with fallbacks, and
 * the result is built positionally in constructor order.
 */
package com.sky.core.player.sdk.bridge.internal

import android.graphics.Color
import android.graphics.Typeface
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import java.lang.reflect.Type

/**
 * Maps JS subtitle styling data to [SubtitleAppearance].
 */
class SubtitleAdapter : JsonDeserializer<SubtitleAppearance?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SubtitleAppearance? {
        // A null element gives null, while a non-object element makes asJsonObject throw.
        val jsonObject = json?.asJsonObject ?: return null

        val textColor = jsonObject.get("textColor")?.asString?.let {
            // An unrecognised colour string makes parseColor throw IllegalArgumentException, which
            // fails the whole deserialisation. An absent key just gives null.
            Color.parseColor(it)
        }
        val backgroundColor = jsonObject.get("backgroundColor")?.asString?.let {
            Color.parseColor(it)
        }
        val windowColor = jsonObject.get("windowColor")?.asString?.let {
            Color.parseColor(it)
        }
        val typefaceFamily = jsonObject.get("typefaceFamily")?.asString

        val typeface = jsonObject.get("typeface")?.asString?.let {
            Typeface.create(it, Typeface.NORMAL)
        }
        val textHeight = jsonObject.get("textHeight")?.asString?.toFloatOrNull()
        val verticalOffset = jsonObject.get("verticalOffset")?.asString?.toIntOrNull()
        // Unparseable numbers fall back: textHeight and verticalOffset become null, while the
        // paddings and edgeType become 0, so "abc" for topPadding yields 0.
        val topPadding = jsonObject.get("topPadding")?.asString?.toIntOrNull() ?: 0
        val bottomPadding = jsonObject.get("bottomPadding")?.asString?.toIntOrNull() ?: 0
        val edgeType = jsonObject.get("edgeType")?.asString?.toIntOrNull() ?: 0
        val edgeColor = jsonObject.get("edgeColor")?.asString?.let {
            Color.parseColor(it)
        }
        val source = jsonObject.get("source")?.asString?.let {
            // valueOf needs the exact enum constant name and throws otherwise. Without the key the
            // source is User.
            SubtitleAppearance.Source.valueOf(it)
        } ?: SubtitleAppearance.Source.User
        // toBoolean is true only for "true" in any letter case, so "yes" gives false, while a
        // missing key gives true.
        val applyEmbeddedSubtitleStyle = jsonObject.get("applyEmbeddedSubtitleStyle")?.asString?.toBoolean() ?: true

        return SubtitleAppearance(
            textColor,
            backgroundColor,
            windowColor,
            typefaceFamily,
            typeface,
            textHeight,
            verticalOffset,
            topPadding,
            bottomPadding,
            edgeType,
            edgeColor,
            source,
            applyEmbeddedSubtitleStyle,
        )
    }
}
