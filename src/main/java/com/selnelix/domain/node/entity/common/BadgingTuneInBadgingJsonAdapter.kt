/*
 * Reads and writes BadgingTuneInBadging, whose fields are three nullable strings (message,
 * formattedMessage, value) and a nullable TuneInTemplate handled by the adapter Moshi provides for
 * that type. While reading, fromJson also tracks a bit mask. When formattedMessage was read, the
 * object is built with its constructor. Otherwise a cached reflective constructor is called with
 * the mask and a trailing null.
 */
package com.selnelix.domain.node.entity.common

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class BadgingTuneInBadgingJsonAdapter(moshi: Moshi) : JsonAdapter<BadgingTuneInBadging>() {
    private val options: JsonReader.Options
    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableTemplateAdapter: JsonAdapter<BadgingTuneInBadging.TuneInTemplate?>

    @Volatile
    private var constructorRef: Constructor<BadgingTuneInBadging>? = null

    init {
        this.options = JsonReader.Options.of("message", "formattedMessage", "value", "template")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "message")
        this.nullableTemplateAdapter = moshi.adapter(BadgingTuneInBadging.TuneInTemplate::class.java, emptySet(), "template")
    }

    override fun fromJson(reader: JsonReader): BadgingTuneInBadging {
        reader.beginObject()
        var message: String? = null
        var formattedMessage: String? = null
        var value: String? = null
        var template: BadgingTuneInBadging.TuneInTemplate? = null
        // constructor mask: -1
        var mask: Int = -1
        // The mask starts at -1, with every bit set. Bit 1 stands for formattedMessage, and only
        // that branch changes the mask, so it ends as either -1 or -3.
        while (reader.hasNext()) {
            val index: Int = reader.selectName(this.options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (index == 0) {
                message = nullableStringAdapter.fromJson(reader)
            } else if (index == 1) {
                formattedMessage = nullableStringAdapter.fromJson(reader)
                // -1 with bit 1 cleared is -3, binary ...11101. A repeated formattedMessage key
                // assigns -3 again and changes nothing.
                mask = -3
            } else if (index == 2) {
                value = nullableStringAdapter.fromJson(reader)
            } else if (index == 3) {
                template = nullableTemplateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // When formattedMessage was present, the constructor is called directly and no reflection
        // is involved.
        if (mask == -3) {
            return BadgingTuneInBadging(message, formattedMessage, value, template)
        }
        // Missing optional fields are filled in by the synthetic defaults constructor
        val constructor: Constructor<BadgingTuneInBadging> = constructorRef
            ?: BadgingTuneInBadging::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                BadgingTuneInBadging.TuneInTemplate::class.java,
                Integer.TYPE,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The mask goes into the Int slot, where a set bit tells that constructor to use a
        // parameter's declared default. The null fills the marker slot required by the
        // constructor's signature.
        return constructor.newInstance(
            message,
            formattedMessage,
            value,
            template,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: BadgingTuneInBadging?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("message")
            nullableStringAdapter.toJson(writer, value_.message)
            writer.name("formattedMessage")
            nullableStringAdapter.toJson(writer, value_.formattedMessage)
            writer.name("value")
            nullableStringAdapter.toJson(writer, value_.value)
            writer.name("template")
            nullableTemplateAdapter.toJson(writer, value_.template)
            writer.endObject()
        } else {
            // A null value_ is refused. To write null, wrap this adapter with nullSafe(), as the
            // message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        // The StringBuilder argument only sets its starting capacity, and the result is a fixed
        // label naming BadgingTuneInBadging.
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(42)
        sb.append("GeneratedJsonAdapter(")
        sb.append("BadgingTuneInBadging")
        sb.append(')')
        return sb.toString()
    }
}
