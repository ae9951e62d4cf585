/*
 * Moshi adapter for the notification topics object, which holds two lists of topic entries,
 * account and persona, both handled by one List of Topic adapter from Moshi. fromJson clears a
 * mask bit for each list it reads. It calls the primary constructor when both lists are present,
 * and otherwise the Kotlin default-arguments constructor, so an absent list takes its declared
 * default. toJson writes account, then persona.
 */
package com.dortano.appsettings.configurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

internal class Configurations_AsyncNotifications_TopicsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.AsyncNotifications.Topics>() {

    private val options: Options = Options.of("account", "persona")

    /**
     * Types.newParameterizedType makes Moshi resolve an adapter for the full List of Topic type
     * rather than for a raw List.
     */
    private val listTopicAdapter: JsonAdapter<List<Configurations.AsyncNotifications.Topics.Topic>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Configurations.AsyncNotifications.Topics.Topic::class.java
            ), emptySet(), "account"
        )

    @Volatile
    private var constructorCache: Constructor<Configurations.AsyncNotifications.Topics>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Configurations.AsyncNotifications.Topics {
        // Bits still set mark properties absent from the JSON, whose defaults then apply.
        var mask0 = -1
        // An absent list reaches the default-arguments constructor as null and is replaced there,
        // because its mask bit stays set.
        var account: List<Configurations.AsyncNotifications.Topics.Topic>? = null
        var persona: List<Configurations.AsyncNotifications.Topics.Topic>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null list is rejected here instead of falling back to the default;
                    // only a missing name uses the default.
                    account = listTopicAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "account",
                        "account",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    persona = listTopicAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("persona", "persona", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only account ends with mask0 at -2 (bit 1 still set), so the
        // reflective path runs and persona takes its default.
        return if (mask0 == -4) {
            Configurations.AsyncNotifications.Topics(
                account = account!!,
                persona = persona!!
            )
        } else {
            (this.constructorCache
                ?: Configurations.AsyncNotifications.Topics::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType!!,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorCache = it })
                .newInstance(account, persona, mask0, null) as Configurations.AsyncNotifications.Topics
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Configurations.AsyncNotifications.Topics?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        this.listTopicAdapter.toJson(writer, value_.account)
        writer.name("persona")
        this.listTopicAdapter.toJson(writer, value_.persona)
        writer.endObject()
    }

    /**
     * Capacity 62 is the exact length of the finished text: 21 for the prefix, 40 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(capacity = 62) {
        append("GeneratedJsonAdapter(")
        append("Configurations.AsyncNotifications.Topics")
        append(')')
    }
}
