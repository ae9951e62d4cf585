/*
 * Reads and writes BelnoVanEntity as a JSON object, giving each of its five keys to an adapter for
 * that property taken from the Moshi instance when the adapter is built. fromJson gathers the
 * values into locals and marks in a bitmask which defaulted properties showed up. It then builds
 * the entity either through the primary constructor or through a reflective constructor that fills
 * in defaults. That constructor is cached in a volatile field that is shared across calls.
 */
package com.dortano.feature.abtesting.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier")
public class BelnoVanEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<BelnoVanEntity>() {
  /**
   * The index order here must match the when branches in fromJson: selectName gives 0 for metadata
   * through 4 for analytics, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metadata",
      "clientConfig", "labelReplacements", "experiment", "analytics")

  private val metadataAdapter: JsonAdapter<BelnoVanEntity.Metadata> =
      moshi.adapter(BelnoVanEntity.Metadata::class.java, emptySet(), "metadata")

  private val clientConfigAdapter: JsonAdapter<BelnoVanEntity.ClientConfig?> =
      moshi.adapter(BelnoVanEntity.ClientConfig::class.java, emptySet(), "clientConfig")

  private val labelReplacementsAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "labelReplacements")

  private val experimentAdapter: JsonAdapter<List<BelnoVanEntity.Experiment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BelnoVanEntity.Experiment::class.java), emptySet(), "experiment")

  private val analyticsAdapter: JsonAdapter<BelnoVanEntity.Analytics?> =
      moshi.adapter(BelnoVanEntity.Analytics::class.java, emptySet(), "analytics")

  /**
   * Filled on the first read that lacks a defaulted key. Concurrent first reads may each look up
   * an equivalent constructor and store it here.
   */
  @Volatile
  private var constructorRef: Constructor<BelnoVanEntity>? = null


  override fun fromJson(reader: JsonReader): BelnoVanEntity {
    var metadata: BelnoVanEntity.Metadata? = null
    var clientConfig: BelnoVanEntity.ClientConfig? = null
    var labelReplacements: Map<String, String>? = null
    var experiment: List<BelnoVanEntity.Experiment>? = null
    var analytics: BelnoVanEntity.Analytics? = null
    // Starts with all bits set. Bits 1 to 4 are cleared when clientConfig, labelReplacements,
    // experiment or analytics is read, so a bit that is still set means that key was absent.
    // Metadata has no bit because it must always be present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          metadata = metadataAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("metadata", "metadata", reader)
        }
        1 -> {
          // An explicit JSON null is stored as null and still clears bit 1, so it takes the place
          // of the constructor default.
          clientConfig = clientConfigAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // An explicit null throws here instead of being stored, unlike the other optional keys.
          labelReplacements = labelReplacementsAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("labelReplacements", "labelReplacements", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          experiment = experimentAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          analytics = analyticsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Example: when all four defaulted keys are present, mask0 is -1 & ~30 = -31 and the primary
    // constructor runs. If analytics is missing, bit 4 stays set, mask0 is -15, and the reflective
    // path runs. A missing metadata throws on either path.
    reader.endObject()
    // All defaulted properties were present => use primary constructor
    // otherwise => use synthetic constructor that fills in the defaults
    return if (mask0 == -31) BelnoVanEntity(
        metadata = metadata ?: throw JsonUtil.missingProperty("metadata", "metadata", reader),
        clientConfig = clientConfig,
        labelReplacements = labelReplacements as Map<String, String>,
        experiment = experiment,
        analytics = analytics
    ) else {
      // The constructor takes the five properties, then the int mask and the marker type. The mask
      // tells it which arguments to replace with their defaults.
      val localConstructor = this.constructorRef ?: BelnoVanEntity::class.java.getDeclaredConstructor(BelnoVanEntity.Metadata::class.java, BelnoVanEntity.ClientConfig::class.java, Map::class.java, List::class.java, BelnoVanEntity.Analytics::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          metadata ?: throw JsonUtil.missingProperty("metadata", "metadata", reader),
          clientConfig,
          labelReplacements,
          experiment,
          analytics,
          mask0,
          null
      )
    }
  }


  /**
   * Needs a non-null value. Every key is written even when its property is null; each adapter and
   * the writer's null setting decide what then appears.
   */
  override fun toJson(writer: JsonWriter, value: BelnoVanEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    metadataAdapter.toJson(writer, value.metadata)
    writer.name("clientConfig")
    clientConfigAdapter.toJson(writer, value.clientConfig)
    writer.name("labelReplacements")
    labelReplacementsAdapter.toJson(writer, value.labelReplacements)
    writer.name("experiment")
    experimentAdapter.toJson(writer, value.experiment)
    writer.name("analytics")
    analyticsAdapter.toJson(writer, value.analytics)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BelnoVanEntity").append(')')
  }
}
