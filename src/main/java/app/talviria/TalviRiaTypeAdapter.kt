/*
 * Deserializes a TalviRia with Gson's streaming reader, walking the top-level object name by name.
 * Malformed entries at any level are logged and skipped instead of failing, which keeps the reader
 * aligned on the next name. If no name yields at least one named value, read throws
 * JsonParseException.
 */
package app.talviria

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import logging.Logger2
import logging.logTag
import app.player3.LogLevel
import playback.payload.TalviRia
import playback.payload.TalviRia.NamedValue

/**
 * Reads a stream variable in the form:
 *   {
 *     "NAME": {
 *       "VALUE_NAME": { "value": "VALUE", "default": true }
 *     }
 *   }
 * Only the first readable variable is kept.
 */
class TalviRiaTypeAdapter : TypeAdapter<TalviRia>() {

    private companion object

    /**
     * Tag shared by every warning this adapter logs.
     */
    private val tag = logTag()

    /**
     * Writing is not supported, and any call throws IllegalStateException via error().
     */
    override fun write(out: JsonWriter?, value: TalviRia?) {
        error("this JSON adapter only supports serialization")
    }

    /**
     * out stays null until some name gives a usable value list, so each following name gets a try.
     * For example, {"A": 5, "B": {"x": {"value": "1"}}} gives variable B.
     */
    override fun read(input: JsonReader): TalviRia {
        var out: TalviRia? = null
        input.readObjectBody {
            input.forEachName { variableName ->
                val variable: TalviRia? = out
                if (variable == null) {
                    // associateBy keys the values by name, so a repeated value name keeps the last
                    // one read.
                    input.readVariableList(variableName)?.let { values ->
                        out = TalviRia(variableName, values.associateBy { it.name })
                    }
                } else {
                    val level = LogLevel.WARN
                    if (level == LogLevel.NONE) {
                        throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
                    }
                    if (Logger2.isLoggable(level)) {
                        Logger2.writer.log(
                            level.priority,
                            tag,
                            null,
                            "Ignoring '$variableName' property as we already read '${variable.variableName}' stream variable"
                        )
                    }
                    // Skipping the whole value leaves the reader at the next name. Without it,
                    // nextName would fail on the unread value.
                    input.skipValue()
                }
            }
        }
        // This covers both an empty object and one where no name produced values.
        return out ?: throw JsonParseException("Unexpected stream variable format")
    }

    /**
     * The block must consume every name and value before the closing brace, or endObject throws.
     */
    private fun JsonReader.readObjectBody(block: () -> Unit) {
        beginObject()
        block()
        endObject()
    }

    /**
     * Returns null after a warning when the value is not an object or has no value string. Unknown
     * keys are skipped, and isDefault stays false unless it is given. For example, {"default":
     * true} alone returns null.
     */
    private fun JsonReader.readVariableValue(
        varName: String,
        name: String
    ): NamedValue? {
        var value: String? = null
        var isDefault = false

        if (peek() == JsonToken.BEGIN_OBJECT) {
            readObjectBody {
                forEachName { propName: String ->
                    when {
                        propName == "value" -> {
                            // Gson's nextString also accepts a JSON number and returns it as text.
                            // A null or nested object here makes Gson throw.
                            value = nextString()
                        }
                        propName == "default" -> {
                            isDefault = nextBoolean()
                        }
                        else -> skipValue()
                    }
                }
            }
        } else {
            // Non-object values, such as a bare string, are skipped whole so the outer loop can
            // continue.
            skipValue()
        }
        return value?.let {
            NamedValue(
                name = name,
                value = it,
                isDefault = isDefault
            )
        } ?: run {
            val level = LogLevel.WARN
            if (level == LogLevel.NONE) {
                throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            }
            if (Logger2.isLoggable(level)) {
                Logger2.writer.log(
                    level.priority,
                    tag,
                    null,
                    "Ignoring the '$varName.$name' prop as it doesn't look like a named stream variable value"
                )
            }
            null
        }
    }

    /**
     * Returns null for a non-object value, or when no entry yields a NamedValue, so the caller
     * moves on to the next name.
     */
    private fun JsonReader.readVariableList(varName: String): List<NamedValue>? {
        val values = ArrayList<NamedValue>()
        if (peek() != JsonToken.BEGIN_OBJECT) {
            val level = LogLevel.WARN
            if (level == LogLevel.NONE) {
                throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            }
            if (Logger2.isLoggable(level)) {
                Logger2.writer.log(
                    level.priority,
                    tag,
                    null,
                    "Ignoring the '$varName' value as it doesn't look like a stream variable"
                )
            }
            skipValue()
            return null
        }
        readObjectBody {
            forEachName { name ->
                val value: NamedValue? = readVariableValue(varName, name)
                if (value != null) values += value
            }
        }
        // An empty list maps to null, so such a variable is never chosen as the result.
        return if (values.isEmpty()) null else values.toList()
    }

    /**
     * Loops until the closing brace. The block must consume each value, or the next nextName call
     * throws.
     */
    private fun JsonReader.forEachName(block: (name: String) -> Unit) {
        while (peek() != JsonToken.END_OBJECT) block(nextName())
    }
}
