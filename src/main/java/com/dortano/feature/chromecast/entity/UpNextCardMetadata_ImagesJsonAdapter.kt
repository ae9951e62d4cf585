/*
 * Converts UpNextCardMetadata.Images to and from JSON, reading five string keys through one shared
 * string adapter. Reading clears one bitmask bit for each key found. When all five appear the
 * primary constructor is called; otherwise Kotlin's defaults constructor fills in defaults for the
 * missing ones, and that constructor is looked up once by reflection and cached. Writing emits the
 * five keys in the same order, mapping each back from its Url-suffixed property.
 */
package com.dortano.feature.chromecast.entity

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "ComplexMethod", "UNUSED_ANONYMOUS_PARAMETER",
    "CanBeVal", "ClassName", "ObjectPropertyName", "PropertyName", "UnusedPrivateMember",
    "UtilityClassWithPublicConstructor", "VariableNaming", "LongMethod", "LongParameterList")
public class UpNextCardMetadata_ImagesJsonAdapter(moshi: Moshi) :
  JsonAdapter<UpNextCardMetadata.Images>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("titleArt34", "nonTitleArt34", "titleLogo", "portrait34", "scene34")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "titleArt34Url")

  @Volatile
  private var cachedConstructor: Constructor<UpNextCardMetadata.Images>? = null

  override fun fromJson(reader: JsonReader): UpNextCardMetadata.Images {
    reader.beginObject()
    // Bit n (0 to 4) stands for the n-th key in options and the n-th constructor parameter; it is
    // cleared whenever that key is read, even if the value is JSON null, so an explicit null
    // overrides the default.
    var mask0 = -1
    var titleArt34: String? = null
    var nonTitleArt34: String? = null
    var titleLogoUrl: String? = null
    var portrait34: String? = null
    var scene34: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          titleArt34 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          nonTitleArt34 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          titleLogoUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          portrait34 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          scene34 = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE0 is -1 with the low five bits cleared, meaning every key was present; a body with
    // only titleArt34 leaves 0xFFFFFFFE, and the other four take their defaults.
    return if (mask0 == 0xFFFFFFE0.toInt()) {
      // All properties with defaults were present, so the primary constructor can be used
      UpNextCardMetadata.Images(
        titleArt34Url = titleArt34,
        nonTitleArt34Url = nonTitleArt34,
        titleLogoUrl = titleLogoUrl,
        portrait34Url = portrait34,
        scene34Url = scene34
      )
    } else {
      // Five String parameters, then the int mask and the marker type, which is the form Kotlin
      // gives a constructor with default arguments; null is passed for the marker.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UpNextCardMetadata.Images> = this.cachedConstructor
          ?: UpNextCardMetadata.Images::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
      localConstructor.newInstance(
          titleArt34,
          nonTitleArt34,
          titleLogoUrl,
          portrait34,
          scene34,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpNextCardMetadata.Images?) {
    // Null input is rejected; wrap the adapter with nullSafe() to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("titleArt34")
    stringAdapter.toJson(writer, value_.titleArt34Url)
    writer.name("nonTitleArt34")
    stringAdapter.toJson(writer, value_.nonTitleArt34Url)
    writer.name("titleLogo")
    stringAdapter.toJson(writer, value_.titleLogoUrl)
    writer.name("portrait34")
    stringAdapter.toJson(writer, value_.portrait34Url)
    writer.name("scene34")
    stringAdapter.toJson(writer, value_.scene34Url)
    writer.endObject()
  }

  /**
   * The capacity 47 is the exact length of "GeneratedJsonAdapter(UpNextCardMetadata.Images)": 21 +
   * 25 + 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("UpNextCardMetadata.Images").append(')')
    }
}
