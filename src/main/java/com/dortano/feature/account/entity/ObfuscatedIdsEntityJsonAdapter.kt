package com.dortano.feature.account.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ObfuscatedIdsEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ObfuscatedIdsEntity>() {
  /**
   * Order matters: selectName returns the position of the matched key, so 6 means mParticle and 7
   * means newRelic in the when below. Inserting or reordering a name here shifts every branch
   * after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("braze", "trackingId",
      "velnoDex", "conviva", "freewheel", "adobeAnalytics", "mParticle", "newRelic", "algolia",
      "gaming")

  /**
   * Despite its name, this adapter is shared by the eight optional keys, and its nullable type
   * lets a JSON null simply leave the field null.
   */
  private val brazeAdapter: JsonAdapter<ObfuscatedIdsEntity.IdentifierPairEntity?> =
      moshi.adapter(ObfuscatedIdsEntity.IdentifierPairEntity::class.java, emptySet(), "braze")

  private val mParticleAdapter: JsonAdapter<ObfuscatedIdsEntity.IdentifierPairEntity> =
      moshi.adapter(ObfuscatedIdsEntity.IdentifierPairEntity::class.java, emptySet(), "mParticle")

  public override fun fromJson(reader: JsonReader): ObfuscatedIdsEntity {
    // Every field starts null, so after the loop null means the key never appeared. A repeated key
    // overwrites the earlier value, so the last one wins.
    var braze: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var trackingId: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var velnoDex: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var conviva: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var freewheel: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var adobeAnalytics: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var mParticle: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var newRelic: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var algolia: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    var gaming: ObfuscatedIdsEntity.IdentifierPairEntity? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> braze = brazeAdapter.fromJson(reader)
        1 -> trackingId = brazeAdapter.fromJson(reader)
        2 -> velnoDex = brazeAdapter.fromJson(reader)
        3 -> conviva = brazeAdapter.fromJson(reader)
        4 -> freewheel = brazeAdapter.fromJson(reader)
        5 -> adobeAnalytics = brazeAdapter.fromJson(reader)
        // A value that is present but null fails here at once with the key's name, before the
        // missing-property check after the loop.
        6 -> mParticle = mParticleAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("mParticle",
            "mParticle", reader)
        7 -> newRelic = mParticleAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("newRelic",
            "newRelic", reader)
        8 -> algolia = brazeAdapter.fromJson(reader)
        9 -> gaming = brazeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-key checks run only after the closing brace, so a document without mParticle is
    // reported once the whole object has been consumed.
    reader.endObject()
    return ObfuscatedIdsEntity(
        braze = braze,
        trackingId = trackingId,
        velnoDex = velnoDex,
        conviva = conviva,
        freewheel = freewheel,
        adobeAnalytics = adobeAnalytics,
        mParticle = mParticle ?: throw JsonUtil.missingProperty("mParticle", "mParticle", reader),
        newRelic = newRelic ?: throw JsonUtil.missingProperty("newRelic", "newRelic", reader),
        algolia = algolia,
        gaming = gaming
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ObfuscatedIdsEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("braze")
    brazeAdapter.toJson(writer, value_.braze)
    writer.name("trackingId")
    brazeAdapter.toJson(writer, value_.trackingId)
    writer.name("velnoDex")
    brazeAdapter.toJson(writer, value_.velnoDex)
    writer.name("conviva")
    brazeAdapter.toJson(writer, value_.conviva)
    writer.name("freewheel")
    brazeAdapter.toJson(writer, value_.freewheel)
    writer.name("adobeAnalytics")
    brazeAdapter.toJson(writer, value_.adobeAnalytics)
    writer.name("mParticle")
    mParticleAdapter.toJson(writer, value_.mParticle)
    writer.name("newRelic")
    mParticleAdapter.toJson(writer, value_.newRelic)
    writer.name("algolia")
    brazeAdapter.toJson(writer, value_.algolia)
    writer.name("gaming")
    brazeAdapter.toJson(writer, value_.gaming)
    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length of the result: 21 characters of prefix, 19 of type name
   * and one closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ObfuscatedIdsEntity").append(')') }
}
