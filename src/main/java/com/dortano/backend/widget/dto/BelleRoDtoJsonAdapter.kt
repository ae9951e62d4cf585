/*
 * Reads and writes BelleRoDto as a JSON object through Moshi. fromJson accepts the five keys in
 * any order and records in a bit mask which ones it saw. With all five present it calls the
 * ordinary constructor; otherwise a cached reflective constructor fills in the missing defaults.
 * toJson writes all five keys, in a fixed order, through one shared string adapter.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class BelleRoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BelleRoDto>() {
  /**
   * Name positions must match the when branches in fromJson, from 0 for ratingLowIconUrl to 4 for
   * fanRatingHighIconUrl; selectName gives -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ratingLowIconUrl",
      "ratingHighIconUrl", "ratingCertifiedFreshIconUrl", "fanRatingLowIconUrl",
      "fanRatingHighIconUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ratingLowIconUrl")

  /**
   * Looked up on the first fromJson call that needs defaults. It is volatile so other threads see
   * the stored value, and two racing first calls each store an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<BelleRoDto>? = null

  override fun fromJson(reader: JsonReader): BelleRoDto {
    // Starts with all 32 bits set, and each field read clears its own bit: bit 0 for
    // ratingLowIconUrl up to bit 4 for fanRatingHighIconUrl. A bit that is still set marks a
    // property that needs its default.
    var mask0 = -1
    var ratingLowIconUrl: String? = null
    var ratingHighIconUrl: String? = null
    var ratingCertifiedFreshIconUrl: String? = null
    var fanRatingLowIconUrl: String? = null
    var fanRatingHighIconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null does not fall back to the empty default; instead the exception built by
          // JsonUtil.unexpectedNull is thrown. A repeated key simply overwrites the earlier value.
          ratingLowIconUrl = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("ratingLowIconUrl", "ratingLowIconUrl", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          ratingHighIconUrl = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("ratingHighIconUrl", "ratingHighIconUrl", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ratingCertifiedFreshIconUrl = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("ratingCertifiedFreshIconUrl", "ratingCertifiedFreshIconUrl",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          fanRatingLowIconUrl = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("fanRatingLowIconUrl", "fanRatingLowIconUrl", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fanRatingHighIconUrl = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("fanRatingHighIconUrl", "fanRatingHighIconUrl", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 4 turns 0xffffffff into 0xffffffe0, so this branch runs only when every
    // field was read, and the casts never see null.
    return if (mask0 == 0xffffffe0.toInt()) {
      BelleRoDto(
          ratingLowIconUrl = ratingLowIconUrl as String,
          ratingHighIconUrl = ratingHighIconUrl as String,
          ratingCertifiedFreshIconUrl = ratingCertifiedFreshIconUrl as String,
          fanRatingLowIconUrl = fanRatingLowIconUrl as String,
          fanRatingHighIconUrl = fanRatingHighIconUrl as String
      )
    } else {
      // Suppose only ratingLowIconUrl was read, leaving mask0 at 0xfffffffe. Kotlin's
      // default-arguments constructor gets that mask and, for each set bit 1 to 4, ignores the
      // null passed in and uses the empty-string default.
      val localConstructor: Constructor<BelleRoDto> = this.constructorRef ?:
          BelleRoDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          ratingLowIconUrl,
          ratingHighIconUrl,
          ratingCertifiedFreshIconUrl,
          fanRatingLowIconUrl,
          fanRatingHighIconUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BelleRoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ratingLowIconUrl")
    stringAdapter.toJson(writer, value_.ratingLowIconUrl)
    writer.name("ratingHighIconUrl")
    stringAdapter.toJson(writer, value_.ratingHighIconUrl)
    writer.name("ratingCertifiedFreshIconUrl")
    stringAdapter.toJson(writer, value_.ratingCertifiedFreshIconUrl)
    writer.name("fanRatingLowIconUrl")
    stringAdapter.toJson(writer, value_.fanRatingLowIconUrl)
    writer.name("fanRatingHighIconUrl")
    stringAdapter.toJson(writer, value_.fanRatingHighIconUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BelleRoDto").append(')') }
}
