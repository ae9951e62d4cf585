/*
 * Reads and writes an EditGamertagRequest as a JSON object with one required string key, gamertag.
 * fromJson walks the object's keys into a local variable and builds the request only after
 * endObject, so both an absent key and an explicit null fail; toJson writes the single key back.
 */
package com.dortano.backend.personas.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class EditGamertagRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditGamertagRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gamertag")

  private val gamertagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "gamertag")

  /**
   * A repeated gamertag key overwrites the earlier value, and unknown keys are skipped.
   */
  public override fun fromJson(reader: JsonReader): EditGamertagRequest {
    var gamertag: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gamertag = gamertagAdapter.fromJson(reader)
          if (gamertag == null) {
            throw JsonUtil.unexpectedNull("gamertag", "gamertag", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If gamertag is still null here, the key never appeared, so it is reported as missing rather
    // than as null.
    return EditGamertagRequest(
      gamertag =
        gamertag ?: throw JsonUtil.missingProperty("gamertag", "gamertag", reader)
    )

  }

  public override fun toJson(writer: JsonWriter, value_: EditGamertagRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gamertag")
    this.gamertagAdapter.toJson(writer, value_.gamertag)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EditGamertagRequest").append(')') }
}
