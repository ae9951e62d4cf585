/*
 * Reads and writes AssetSponsorPlacement as a one-key JSON object, using a boxed Boolean adapter
 * so spotlight can be true, false or null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AssetSponsorPlacementJsonAdapter(moshi: Moshi) : JsonAdapter<AssetSponsorPlacement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spotlight")

  /**
   * javaObjectType requests java.lang.Boolean rather than the primitive type, matching the
   * nullable spotlight field.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "spotlight")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AssetSponsorPlacement").append(')') }

  public override fun fromJson(reader: JsonReader): AssetSponsorPlacement {
    var spotlight: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spotlight = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object, or one with only unknown keys, still yields a placement, with spotlight
    // left null.
    return AssetSponsorPlacement(
        spotlight = spotlight
    )
  }

  /**
   * Always writes the spotlight key, even when its value is null; a null placement itself throws.
   */
  public override fun toJson(writer: JsonWriter, value_: AssetSponsorPlacement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spotlight")
    nullableBooleanAdapter.toJson(writer, value_.spotlight)
    writer.endObject()
  }
}
