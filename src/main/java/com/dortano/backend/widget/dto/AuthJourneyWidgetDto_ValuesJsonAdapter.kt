/*
 * Reads and writes AuthJourneyWidgetDto.Values as a JSON object of four string fields, all handled
 * by one String adapter. fromJson clears one mask bit per key it reads. If every key was present
 * it calls the constructor directly; otherwise it calls a cached reflective constructor that
 * receives the mask, so absent fields take their defaults. toJson writes all four keys in the same
 * order as the options.
 */
package com.dortano.backend.widget.dto

import jsonsupport.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class AuthJourneyWidgetDto_ValuesJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthJourneyWidgetDto.Values>() {
  /**
   * Position in this list is the index selectName returns, so these names must stay in step with
   * the branches 0 to 3 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("immersiveVideoUrl",
      "immersiveFallbackImageUrl", "authJourneyBackgroundImagePhone",
      "authJourneyBackgroundImageTablet")

  /**
   * This single adapter serves all four fields, since each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "immersiveVideoUrl")

  @Volatile
  private var constructorCache: Constructor<AuthJourneyWidgetDto.Values>? = null

  /**
   * The capacity of 49 equals the length of "GeneratedJsonAdapter(AuthJourneyWidgetDto.Values)":
   * 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("AuthJourneyWidgetDto.Values").append(')') }

  override fun fromJson(reader: JsonReader): AuthJourneyWidgetDto.Values {
    var immersiveVideoUrl: String? = null
    var immersiveFallbackImageUrl: String? = null
    var authJourneyBackgroundImagePhone: String? = null
    var authJourneyBackgroundImageTablet: String? = null
    // Bits 0 to 3 stand for the four keys in options order. A bit still set after the loop means
    // that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here rather than falling back to a default, so only a
          // missing key reaches the default path.
          immersiveVideoUrl = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "immersiveVideoUrl", "immersiveVideoUrl", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          immersiveFallbackImageUrl = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "immersiveFallbackImageUrl", "immersiveFallbackImageUrl", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          authJourneyBackgroundImagePhone = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("authJourneyBackgroundImagePhone",
              "authJourneyBackgroundImagePhone", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          authJourneyBackgroundImageTablet = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("authJourneyBackgroundImageTablet",
              "authJourneyBackgroundImageTablet", reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be consumed as well. Otherwise the next selectName would start inside
          // the unknown key's value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all four keys present the mask is 0xfffffff0. If only the tablet image is missing, it
    // stays 0xfffffff8 (bit 3 set) and the reflective branch is taken.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AuthJourneyWidgetDto.Values(
        immersiveVideoUrl = immersiveVideoUrl as String,
        immersiveFallbackImageUrl = immersiveFallbackImageUrl as String,
        authJourneyBackgroundImagePhone = authJourneyBackgroundImagePhone as String,
        authJourneyBackgroundImageTablet = authJourneyBackgroundImageTablet as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AuthJourneyWidgetDto.Values> = this.constructorCache ?:
          AuthJourneyWidgetDto.Values::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorCache = it }
      // The arguments must follow the parameter order given to getDeclaredConstructor: four
      // Strings, the Int mask, then the marker slot passed as null.
      return localConstructor.newInstance(
        immersiveVideoUrl,
        immersiveFallbackImageUrl,
        authJourneyBackgroundImagePhone,
        authJourneyBackgroundImageTablet,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every field is non-null, so all four name/value pairs are always written. A null value object
   * throws before anything is written.
   */
  override fun toJson(writer: JsonWriter, value: AuthJourneyWidgetDto.Values?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("immersiveVideoUrl")
    stringAdapter.toJson(writer, value.immersiveVideoUrl)
    writer.name("immersiveFallbackImageUrl")
    stringAdapter.toJson(writer, value.immersiveFallbackImageUrl)
    writer.name("authJourneyBackgroundImagePhone")
    stringAdapter.toJson(writer, value.authJourneyBackgroundImagePhone)
    writer.name("authJourneyBackgroundImageTablet")
    stringAdapter.toJson(writer, value.authJourneyBackgroundImageTablet)
    writer.endObject()
  }
}
