/*
 * Converts BuildAppSettings to and from a JSON object with the keys config, features and
 * chromecastConfig. fromJson sends each key to its delegate adapter and clears one bit of mask0
 * for each key it sees. The nested object goes through the ChromecastConfig adapter obtained from
 * the same Moshi. If every key was seen, the plain constructor runs; otherwise a reflective
 * constructor that takes the mask fills the unseen properties from their declared defaults.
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

public class BuildAppSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<BuildAppSettings>() {
    /**
     * selectName returns the index of a key in this list, so this order must match the when
     * branches 0, 1 and 2 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("config", "features",
            "chromecastConfig")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "config")

    private val nullableFeaturesMapAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "features")

    private val nullableChromecastConfigAdapter: JsonAdapter<ChromecastConfig?> =
            moshi.adapter(ChromecastConfig::class.java, emptySet(), "chromecastConfig")

    @Volatile
    private var constructorRef: Constructor<BuildAppSettings>? = null

    override fun fromJson(reader: JsonReader): BuildAppSettings {
        var config: Map<String, Any?>? = null
        var features: Map<String, Any?>? = null
        var chromecastConfig: ChromecastConfig? = null
        // All bits start set; any bit still set at the end tells the defaults constructor to use
        // that property's default.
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
                2 -> {
                    chromecastConfig = nullableChromecastConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only config arrives, the mask is 0xfffffffe, so this test fails and features
        // and chromecastConfig take their defaults. A key sent as JSON null still clears its bit.
        return if (mask0 == 0xfffffff8.toInt()) {
            BuildAppSettings(
                config = config,
                features = features,
                chromecastConfig = chromecastConfig
            )
        } else {
            // The parameters are the three properties, the int mask and a trailing marker type;
            // newInstance passes null for the marker.
            val localConstructor: Constructor<BuildAppSettings> = constructorRef ?:
                    BuildAppSettings::class.java.getDeclaredConstructor(Map::class.java, Map::class.java,
                    ChromecastConfig::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                config,
                features,
                chromecastConfig,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all three names in a fixed order whatever their values; only a null value_ itself is
     * rejected.
     */
    override fun toJson(writer: JsonWriter, value_: BuildAppSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("config")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.config)
        writer.name("features")
        nullableFeaturesMapAdapter.toJson(writer, value_.features)
        writer.name("chromecastConfig")
        nullableChromecastConfigAdapter.toJson(writer, value_.chromecastConfig)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuildAppSettings)"
}
