/*
 * Moshi adapter for the retry settings object, which has two int properties. fromJson decodes each
 * known name through one shared int adapter and clears a mask bit for each property it sees. When
 * both were seen it calls the primary constructor; otherwise it calls the Kotlin default-arguments
 * constructor, so absent properties take their declared defaults. toJson writes both properties
 * and rejects a null value.
 */
package com.dortano.appsettings.configurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

internal class Configurations_AsyncNotifications_RetriesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.AsyncNotifications.Retries>() {

    /**
     * Name order sets the indices that selectName returns in fromJson: 0 is initialIntervalSeconds
     * and 1 is numberOfRetries.
     */
    private val options: Options = Options.of("initialIntervalSeconds", "numberOfRetries")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "initialIntervalSeconds")

    /**
     * Holds the default-arguments constructor, looked up once by reflection and then reused;
     * volatile makes a stored value visible across threads.
     */
    @Volatile
    private var constructorCache: Constructor<Configurations.AsyncNotifications.Retries>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Configurations.AsyncNotifications.Retries {
        // Bits still set mark properties absent from the JSON, whose defaults then apply.
        var mask0 = -1
        // An int, not null, has to reach the default-arguments constructor even for an absent
        // property. That value is ignored there because the property's mask bit stays set, and
        // numberOfRetries starts from the same 0.
        var initialIntervalSeconds: Int? = 0
        reader.beginObject()
        var numberOfRetries: Int? = initialIntervalSeconds
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    initialIntervalSeconds = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "initialIntervalSeconds",
                        "initialIntervalSeconds",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    numberOfRetries = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("numberOfRetries", "numberOfRetries", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bit 0 turns -1 into -2, and clearing bit 1 turns -2 into -4, so -4 means both
        // names appeared and the !! checks cannot fail. A final -2 would mean numberOfRetries was
        // absent.
        if (mask0 == -4) {
            return Configurations.AsyncNotifications.Retries(
                initialIntervalSeconds = initialIntervalSeconds!!,
                numberOfRetries = numberOfRetries!!
            )
        }
        val constructor = constructorCache
            ?: Configurations.AsyncNotifications.Retries::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                constructorCache = this
            }
        return constructor.newInstance(
            initialIntervalSeconds,
            numberOfRetries,
            mask0,
            null
        ) as Configurations.AsyncNotifications.Retries
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Configurations.AsyncNotifications.Retries?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("initialIntervalSeconds")
        this.intAdapter.toJson(writer, value_.initialIntervalSeconds)

        writer.name("numberOfRetries")
        this.intAdapter.toJson(writer, value_.numberOfRetries)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Configurations.AsyncNotifications.Retries)"
}
