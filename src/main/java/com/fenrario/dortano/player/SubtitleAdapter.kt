/*
 * Gson deserializer that builds a SubtitleAppearance from a JSON object by reading every field as
 * a string and converting it. Colors go through Color.parseColor, numbers through lenient parsing
 * with per-field defaults, and the source through the SubtitleSource constant names. A null input
 * yields null rather than an appearance.
 */
package com.fenrario.dortano.player

import android.graphics.Color
import android.graphics.Typeface
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import subtitle.SubtitleAppearance
import subtitle.SubtitleSource
import java.lang.reflect.Type

class SubtitleAdapter : JsonDeserializer<SubtitleAppearance> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SubtitleAppearance? {
        // A JSON null or missing element returns null instead of an appearance, while a non-object
        // such as an array throws from asJsonObject.
        val jsonObject = json?.asJsonObject ?: return null

        // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a few color names and throws
        // IllegalArgumentException otherwise, so one bad color fails the whole appearance.
        val textColor = Color.parseColor(jsonObject.get("textColor")?.asString)
        val backgroundColor = Color.parseColor(jsonObject.get("backgroundColor")?.asString)
        val windowColor = Color.parseColor(jsonObject.get("windowColor")?.asString)
        val typefaceFamily = jsonObject.get("typefaceFamily")?.asString
        val typeface = jsonObject.get("typeface")?.asString?.let {
            Typeface.create(it, Typeface.NORMAL)
        }
        // textHeight and verticalOffset stay null when absent or unparsable: "1.5" gives 1.5f, but
        // "large" gives null. The three fields below fall back to 0 instead.
        val textHeight = jsonObject.get("textHeight")?.asString?.toFloatOrNull()
        val verticalOffset = jsonObject.get("verticalOffset")?.asString?.toIntOrNull()
        val topPadding =
            jsonObject.get("topPadding")?.asString?.toIntOrNull() ?: 0
        val bottomPadding =
            jsonObject.get("bottomPadding")?.asString?.toIntOrNull() ?: 0
        val edgeType =
            jsonObject.get("edgeType")?.asString?.toIntOrNull() ?: 0
        val edgeColor = Color.parseColor(jsonObject.get("edgeColor")?.asString)
        // The value must match a SubtitleSource constant name exactly or valueOf throws; only an
        // absent key falls back to User.
        val sourceField =
            jsonObject.get("source")?.asString?.let { SubtitleSource.valueOf(it) }
                ?: SubtitleSource.User
        // Only "true", in any letter case, gives true, so "yes" gives false, while a missing key
        // gives true.
        val applyEmbeddedSubtitleStyle =
            jsonObject.get("applyEmbeddedSubtitleStyle")?.asString?.toBoolean() ?: true
        return SubtitleAppearance(
            textColor = textColor,
            backgroundColor = backgroundColor,
            windowColor = windowColor,
            typefaceFamily = typefaceFamily,
            typeface = typeface,
            textHeight = textHeight,
            verticalOffset = verticalOffset,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            edgeType = edgeType,
            edgeColor = edgeColor,
            source = sourceField,
            applyEmbeddedSubtitleStyle = applyEmbeddedSubtitleStyle
        )
    }
}
