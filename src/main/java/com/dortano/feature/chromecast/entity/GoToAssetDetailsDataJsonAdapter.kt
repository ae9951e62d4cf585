/*
 * Converts a GoToAssetDetailsData to and from a JSON object with ten optional fields, one Int and
 * nine Strings. fromJson stores each recognised field in a local and clears that field's bit in an
 * Int mask. When all ten keys were seen it calls the plain constructor. Otherwise it calls a
 * constructor found by reflection, which takes the mask and fills each unseen parameter from its
 * declared default. That constructor is looked up once and cached in constructorRef.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class GoToAssetDetailsDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoToAssetDetailsData>() {
  /**
   * selectName returns the position of the matched name in this list, and the when branches and
   * mask bits in fromJson are keyed to those positions, from index 0 with bit 0x1 to
   * linkInfoNodeId 9 with bit 0x200.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "assetType",
      "providerVariantId", "contentId", "providerSeriesId", "serviceKey", "endpoint", "title",
      "nodeId", "linkInfoNodeId")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "index")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "assetType")

  @Volatile
  private var constructorRef: Constructor<GoToAssetDetailsData>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GoToAssetDetailsData").append(')') }

  public override fun fromJson(reader: JsonReader): GoToAssetDetailsData {
    var index: Int? = null
    var assetType: String? = null
    var providerVariantId: String? = null
    var contentId: String? = null
    var providerSeriesId: String? = null
    var serviceKey: String? = null
    var endpoint: String? = null
    var title: String? = null
    var nodeId: String? = null
    var linkInfoNodeId: String? = null
    // Every bit starts set; a low bit that is still set marks a parameter whose key was absent, so
    // it takes its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          index = intAdapter.fromJson(reader)
          // The bit is cleared even for an explicit JSON null, so that null is passed on as given
          // rather than replaced by the default.
          mask = mask and 0x1.inv()
        }
        1 -> {
          assetType = stringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          providerVariantId = stringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          contentId = stringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          providerSeriesId = stringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          serviceKey = stringAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          endpoint = stringAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          title = stringAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          nodeId = stringAdapter.fromJson(reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          linkInfoNodeId = stringAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Clearing all ten low bits from -1 leaves -1024, the value the check below tests for.
    reader.endObject()
    // All ten properties present: call the primary constructor directly.
    return if (mask == -1024) {
      @Suppress("UNCHECKED_CAST")
      GoToAssetDetailsData(
          index = index,
          assetType = assetType,
          providerVariantId = providerVariantId,
          contentId = contentId,
          providerSeriesId = providerSeriesId,
          serviceKey = serviceKey,
          endpoint = endpoint,
          title = title,
          nodeId = nodeId,
          linkInfoNodeId = linkInfoNodeId,
      )
    } else {
      // The parameter types must match the defaults constructor exactly: the ten properties, then
      // the Int mask, then the marker type. Int::class.javaObjectType matches the nullable Int?
      // parameter.
      val localConstructor: Constructor<GoToAssetDetailsData> = this.constructorRef ?:
          GoToAssetDetailsData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Integer.TYPE, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: {"index":3,"title":"x"} gives mask = -1 and 0x1.inv() and 0x80.inv() = -130, so
      // the other eight parameters get their defaults, which are all null; the trailing null fills
      // the marker slot.
      localConstructor.newInstance(
          index,
          assetType,
          providerVariantId,
          contentId,
          providerSeriesId,
          serviceKey,
          endpoint,
          title,
          nodeId,
          linkInfoNodeId,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: GoToAssetDetailsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All ten keys are written, even for null properties; whether a null pair appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("assetType")
    stringAdapter.toJson(writer, value_.assetType)
    writer.name("providerVariantId")
    stringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("contentId")
    stringAdapter.toJson(writer, value_.contentId)
    writer.name("providerSeriesId")
    stringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("endpoint")
    stringAdapter.toJson(writer, value_.endpoint)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("linkInfoNodeId")
    stringAdapter.toJson(writer, value_.linkInfoNodeId)
    writer.endObject()
  }
}
