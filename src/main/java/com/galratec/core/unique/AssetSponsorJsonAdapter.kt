/*
 * Converts AssetSponsor to and from JSON with Moshi, passing each field to a child adapter that is
 * looked up once in the constructor. fromJson reads keys in any order into locals and skips
 * unknown ones. When images was present it calls the constructor directly; otherwise it calls the
 * Kotlin defaults constructor through reflection. An absent id, or an explicit null for id or
 * images, throws.
 */
package com.galratec.core.unique

import moshiutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class AssetSponsorJsonAdapter(moshi: Moshi) : JsonAdapter<AssetSponsor>() {
  /**
   * selectName returns the position of the matched key in this list, so this order must match the
   * branch numbers in fromJson; -1 means no match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "images",
      "campaignTrackingId", "name", "pixelFreeWheelUrl", "pixelThirdpartyUrl", "placement",
      "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Built from a parameterized List<Image> type so that Moshi gets the element type, which
   * List::class.java alone would lose to erasure.
   */
  private val imagesAdapter: JsonAdapter<List<Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "campaignTrackingId")

  private val nullableAssetSponsorPlacementAdapter: JsonAdapter<AssetSponsorPlacement?> =
      moshi.adapter(AssetSponsorPlacement::class.java, emptySet(), "placement")

  @Volatile
  private var constructorRef: Constructor<AssetSponsor>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AssetSponsor").append(')') }

  override fun fromJson(reader: JsonReader): AssetSponsor {
    // Bit mask for the defaults constructor, where a set bit means use that parameter's default;
    // -1 starts with every bit set, and only bit 1, images, is ever cleared.
    var mask0 = -1
    var id: String? = null
    var images: List<Image>? = null
    var campaignTrackingId: String? = null
    var name: String? = null
    var pixelFreeWheelUrl: String? = null
    var pixelThirdpartyUrl: String? = null
    var placement: AssetSponsorPlacement? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
        1 -> {
          images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images",
              "images", reader)
          // Clears bit 1 because images was supplied: -1 and 0xfffffffd gives 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> campaignTrackingId = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        4 -> pixelFreeWheelUrl = nullableStringAdapter.fromJson(reader)
        5 -> pixelThirdpartyUrl = nullableStringAdapter.fromJson(reader)
        6 -> placement = nullableAssetSponsorPlacementAdapter.fromJson(reader)
        7 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when images was read; for JSON without images, mask0 stays -1 and the else branch
    // runs, where the defaults constructor substitutes an empty list.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AssetSponsor(
          id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
          images = images!!,
          campaignTrackingId = campaignTrackingId,
          name = name,
          pixelFreeWheelUrl = pixelFreeWheelUrl,
          pixelThirdpartyUrl = pixelThirdpartyUrl,
          placement = placement,
          title = title
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then the property constructor
      val localConstructor: Constructor<AssetSponsor> = this.constructorRef ?:
          AssetSponsor::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, AssetSponsorPlacement::class.java, String::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter; images can be null here only because its bit is still
      // set.
      return localConstructor.newInstance(
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          images,
          campaignTrackingId,
          name,
          pixelFreeWheelUrl,
          pixelThirdpartyUrl,
          placement,
          title,
          mask0,
          null
      )
    }
  }

  /**
   * Emits all eight keys in the same order as the options list, even when a value is null.
   */
  override fun toJson(writer: JsonWriter, value_: AssetSponsor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("campaignTrackingId")
    nullableStringAdapter.toJson(writer, value_.campaignTrackingId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("pixelFreeWheelUrl")
    nullableStringAdapter.toJson(writer, value_.pixelFreeWheelUrl)
    writer.name("pixelThirdpartyUrl")
    nullableStringAdapter.toJson(writer, value_.pixelThirdpartyUrl)
    writer.name("placement")
    nullableAssetSponsorPlacementAdapter.toJson(writer, value_.placement)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
