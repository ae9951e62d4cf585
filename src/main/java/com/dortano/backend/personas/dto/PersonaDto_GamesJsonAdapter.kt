/*
 * Maps the games part of a persona between JSON and Kotlin with Moshi. fromJson reads gamertag and
 * the options list, and uses a bit mask to record whether gamertag appeared. If it appeared, the
 * primary constructor is used. Otherwise a reflective call to Kotlin's default-argument
 * constructor lets gamertag take its declared default. That constructor is cached in
 * constructorRef and reused by later calls.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.Games
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

/**
 * Reads and writes Games info for PersonaDto
 */
public class PersonaDto_GamesJsonAdapter(moshi: Moshi) : JsonAdapter<Games>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gamertag", "options")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gamertag")

  /**
   * Built from a parameterized List<String> type, so each element is read as a string.
   */
  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "options")

  @Volatile
  private var constructorRef: Constructor<Games>? = null

  public override fun toString(): String =
      buildString(38) {
        append("GeneratedJsonAdapter(").append("PersonaDto.Games").append(')')
      }

  public override fun fromJson(reader: JsonReader): Games {
    var gamertag: String? = null
    var gamingOptions: List<String>? = null
    // -1 has every bit set; bit 0 stands for gamertag.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          gamertag = stringAdapter.fromJson(reader)
          // -1 AND 0xfffffffe gives -2. The bit is cleared even when the value read is null, so an
          // explicit null is kept and not replaced by the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // options has no mask bit, so an absent key simply leaves null.
        1 -> gamingOptions = listAdapter.fromJson(reader)
        else -> { }
      }
    }
    reader.endObject()
    // A mask of -2 means gamertag was present, so the plain constructor is enough.
    if (mask0 == 0xfffffffe.toInt()) {
      return Games(
        gamertag = gamertag,
         options = gamingOptions,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Games::class.java.getDeclaredConstructor(kotlin.String::class.java,
          List::class.java,
          Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The mask is still -1 here, so bit 0 is set and gamertag falls back to its declared
      // default.
      return localConstructor.newInstance(gamertag,
           gamingOptions,
           mask0,
           null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Games?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gamertag")
    stringAdapter.toJson(writer, value_.gamertag)
    writer.name("options")
    listAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
