/*
 * Converts a Profiles object to and from a JSON object with four keys, and hands each nested value
 * to its own adapter, which is fetched from the Moshi instance at construction. While reading,
 * fields are collected into locals, and a bit mask records which keys were seen. If every key
 * arrived, the primary constructor is called directly. Otherwise, a reflective constructor that
 * applies default values is looked up once, cached in a volatile field, and reused on later reads.
 * Writing always emits all four keys in a fixed order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_ProfilesJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Configurations.Profiles>() {
  /**
   * The order of these keys fixes the indexes that selectName returns: 0 is dataCapture, 1 is
   * firstPartyDataCapture, 2 is firstPartyData and 3 is profileCache. The same indexes are the
   * mask bits 0 to 3. The JSON key "firstPartyData" fills the firstPartyDataConfig property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataCapture",
      "firstPartyDataCapture", "firstPartyData", "profileCache")

  private val dataCaptureAdapter: com.squareup.moshi.JsonAdapter<Configurations.Profiles.DataCapture> =
      moshi.adapter<Configurations.Profiles.DataCapture>(Configurations.Profiles.DataCapture::class.java,
      emptySet(), "dataCapture")

  private val firstPartyDataCaptureAdapter: com.squareup.moshi.JsonAdapter<Configurations.Profiles.FirstPartyDataCapture> =
      moshi.adapter<Configurations.Profiles.FirstPartyDataCapture>(Configurations.Profiles.FirstPartyDataCapture::class.java,
      emptySet(), "firstPartyDataCapture")

  private val firstPartyDataConfigAdapter:
      com.squareup.moshi.JsonAdapter<Configurations.Profiles.FirstPartyDataConfig> =
      moshi.adapter<Configurations.Profiles.FirstPartyDataConfig>(Configurations.Profiles.FirstPartyDataConfig::class.java,
      emptySet(), "firstPartyDataConfig")

  private val profileCacheAdapter: com.squareup.moshi.JsonAdapter<Configurations.Profiles.ProfileCache>
      = moshi.adapter<Configurations.Profiles.ProfileCache>(Configurations.Profiles.ProfileCache::class.java,
      emptySet(), "profileCache")

  /**
   * Holds the default-applying constructor after its first lookup, so later partial reads skip the
   * reflection. Volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Configurations.Profiles>? = null

  override fun fromJson(reader: JsonReader): Configurations.Profiles? {
    var dataCapture0: Configurations.Profiles.DataCapture? = null
    var firstPartyDataCapture1: Configurations.Profiles.FirstPartyDataCapture? = null
    var firstPartyDataConfig2: Configurations.Profiles.FirstPartyDataConfig? = null
    var profileCache3: Configurations.Profiles.ProfileCache? = null
    // Starts with all bits set (0xffffffff). Reading a key clears its bit, so a bit that is still
    // set means that parameter was absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one, and its bit simply
      // stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          dataCapture0 = dataCaptureAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("dataCapture",
              "dataCapture", reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          firstPartyDataCapture1 = firstPartyDataCaptureAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("firstPartyDataCapture", "firstPartyDataCapture", reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        2 -> {
          // Unlike the other three keys, a JSON null is accepted here and stored, and the bit is
          // still cleared. The constructor then receives null instead of its default value.
          firstPartyDataConfig2 =
              firstPartyDataConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffbL.toInt()
        }
        3 -> {
          profileCache3 = profileCacheAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("profileCache",
              "profileCache", reader)
          mask0 = mask0 and 0xfffffff7L.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all four bits cleared the mask is 0xfffffff0. Example: if only dataCapture and
    // profileCache are present, the mask is 0xfffffff6, so the else branch runs with bits 1 and 2
    // still set.
    if (mask0 == 0xfffffff0L.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      @Suppress("UNCHECKED_CAST")
      return Configurations.Profiles(
        dataCapture = dataCapture0 as Configurations.Profiles.DataCapture,
        firstPartyDataCapture = firstPartyDataCapture1 as Configurations.Profiles.FirstPartyDataCapture,
        firstPartyDataConfig = firstPartyDataConfig2,
        profileCache = profileCache3 as Configurations.Profiles.ProfileCache
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Configurations.Profiles::class.java.getDeclaredConstructor(Configurations.Profiles.DataCapture::class.java,
          Configurations.Profiles.FirstPartyDataCapture::class.java,
          Configurations.Profiles.FirstPartyDataConfig::class.java, Configurations.Profiles.ProfileCache::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter. The mask tells the constructor which of the
      // passed nulls to replace with defaults.
      return localConstructor.newInstance(dataCapture0, firstPartyDataCapture1, firstPartyDataConfig2,
          profileCache3, mask0, null)
    }
  }

  /**
   * A null value throws before any output is written, so nullable values need a null-safe wrapper.
   */
  override fun toJson(writer: JsonWriter, value: Configurations.Profiles?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("dataCapture")
    dataCaptureAdapter.toJson(writer, value.dataCapture)
    writer.name("firstPartyDataCapture")
    firstPartyDataCaptureAdapter.toJson(writer, value.firstPartyDataCapture)
    writer.name("firstPartyData")
    firstPartyDataConfigAdapter.toJson(writer, value.firstPartyDataConfig)
    writer.name("profileCache")
    profileCacheAdapter.toJson(writer, value.profileCache)
    writer.endObject()
  }

  /**
   * The capacity of 45 is the exact length: 21 characters for the prefix, 23 for the type name and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String {
    return buildString(45) {
      append("GeneratedJsonAdapter(").append("Configurations.Profiles").append(')')
    }
  }
}
