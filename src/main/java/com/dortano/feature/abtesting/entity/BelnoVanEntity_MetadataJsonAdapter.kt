/*
 * Reads and writes BelnoVanEntity.Metadata with the keys eTag, abProfileId, timestampMs and
 * experimentTimestampMs. Only eTag has a default, so the mask tracks only that key. The other
 * three must be present on both construction paths. A missing eTag sends construction through a
 * cached reflective constructor that supplies its default.
 */
package com.dortano.feature.abtesting.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier")
public class BelnoVanEntity_MetadataJsonAdapter(moshi: Moshi) :
    JsonAdapter<BelnoVanEntity.Metadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("eTag", "abProfileId",
      "timestampMs", "experimentTimestampMs")

  /**
   * Shared by eTag and abProfileId, because both are read as non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eTag")

  /**
   * Shared by both timestamp keys.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timestampMs")

  @Volatile
  private var constructorRef: Constructor<BelnoVanEntity.Metadata>? = null


  override fun fromJson(reader: JsonReader): BelnoVanEntity.Metadata {
    var eTag: String? = null
    var abProfileId: String? = null
    var timestampMs: Long? = null
    var experimentTimestampMs: Long? = null
    // Only bit 0, for eTag, is ever cleared. The other keys are checked for presence at
    // construction time instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws here. Only an absent eTag falls back to the default.
          eTag = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("eTag", "eTag", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          abProfileId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("abProfileId",
              "abProfileId", reader)
        }
        2 -> {
          timestampMs = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("timestampMs",
              "timestampMs", reader)
        }
        3 -> {
          experimentTimestampMs = longAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("experimentTimestampMs", "experimentTimestampMs", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Example: when eTag is present, mask0 is -1 & ~1 = -2 and the primary constructor runs. The
    // cast to String holds there, because bit 0 is cleared only after a non-null eTag was stored.
    // When eTag is absent, mask0 stays -1.
    reader.endObject()
    // All defaulted properties were present => use primary constructor
    // otherwise => use synthetic constructor that fills in the defaults
    return if (mask0 == -2) BelnoVanEntity.Metadata(
        eTag = eTag as String,
        abProfileId = abProfileId ?: throw JsonUtil.missingProperty("abProfileId", "abProfileId",
            reader),
        timestampMs = timestampMs ?: throw JsonUtil.missingProperty("timestampMs", "timestampMs",
            reader),
        experimentTimestampMs = experimentTimestampMs ?: throw
            JsonUtil.missingProperty("experimentTimestampMs", "experimentTimestampMs", reader)
    ) else {
      // The two timestamps take primitive long slots, followed by the int mask and the marker
      // type.
      val localConstructor = this.constructorRef ?: BelnoVanEntity.Metadata::class.java.getDeclaredConstructor(String::class.java, String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // eTag may be null here. Bit 0 being set tells the constructor to use its default for it.
      // The three required keys still throw when missing.
      localConstructor.newInstance(
          eTag,
          abProfileId ?: throw JsonUtil.missingProperty("abProfileId", "abProfileId", reader),
          timestampMs ?: throw JsonUtil.missingProperty("timestampMs", "timestampMs", reader),
          experimentTimestampMs ?: throw JsonUtil.missingProperty("experimentTimestampMs",
              "experimentTimestampMs", reader),
          mask0,
          null
      )
    }
  }


  /**
   * A null value throws. Otherwise all four keys are written in the same order as the options.
   */
  override fun toJson(writer: JsonWriter, value: BelnoVanEntity.Metadata?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eTag")
    stringAdapter.toJson(writer, value.eTag)
    writer.name("abProfileId")
    stringAdapter.toJson(writer, value.abProfileId)
    writer.name("timestampMs")
    longAdapter.toJson(writer, value.timestampMs)
    writer.name("experimentTimestampMs")
    longAdapter.toJson(writer, value.experimentTimestampMs)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("BelnoVanEntity.Metadata").append(')')
  }
}
