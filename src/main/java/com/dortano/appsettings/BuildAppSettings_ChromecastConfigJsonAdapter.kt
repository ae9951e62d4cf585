/*
 * Converts ChromecastConfig to and from a JSON object with the keys config and features. It
 * follows the same mask scheme as the outer adapter, but with two bits. Keys it does not know are
 * skipped. A repeated key overwrites the value read earlier.
 */
package com.dortano.appsettings

import jsonutil.JsonUtil
import com.dortano.appsettings.BuildAppSettings.ChromecastConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class BuildAppSettings_ChromecastConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChromecastConfig>() {
    /**
     * The index order must match when branches 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("config", "features")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "config")

    private val nullableFeaturesMapAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "features")

    @Volatile
    private var constructorRef: Constructor<ChromecastConfig>? = null

    override fun fromJson(reader: JsonReader): ChromecastConfig {
        var config: Map<String, Any?>? = null
        var features: Map<String, Any?>? = null
        // Bit 0 stands for config and bit 1 for features; a bit left set means the property takes
        // its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    config = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    features = nullableFeaturesMapAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared, so both keys appeared. Example: with only
        // features present the mask stays 0xfffffffe, and config comes from the defaults
        // constructor.
        return if (mask0 == 0xfffffffc.toInt()) {
            ChromecastConfig(
                config = config,
                features = features
            )
        } else {
            // The lookup happens once and is then cached; the signature is two maps, the int mask
            // and the marker type.
            val localConstructor: Constructor<ChromecastConfig> = constructorRef ?:
                    ChromecastConfig::class.java.getDeclaredConstructor(Map::class.java, Map::class.java,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
                    it }
            localConstructor.newInstance(
                config,
                features,
                mask0,
                null
            )
        }
    }

    /**
     * Both names are always written, even when the maps are null.
     */
    override fun toJson(writer: JsonWriter, value_: ChromecastConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("config")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.config)
        writer.name("features")
        nullableFeaturesMapAdapter.toJson(writer, value_.features)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuildAppSettings.ChromecastConfig)"
}
