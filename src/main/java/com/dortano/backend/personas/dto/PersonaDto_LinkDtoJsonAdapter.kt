/*
 * Maps LinkDto between JSON and Kotlin with Moshi. href and type are required and must not be
 * null, while the two override fields are optional. fromJson clears a mask bit for each override
 * key it sees. The primary constructor is called only when both overrides appeared. Otherwise
 * Kotlin's default-argument constructor is found by reflection once, cached, and given the mask so
 * that missing overrides take their declared defaults.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.LinkDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

public class PersonaDto_LinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "overrideContentType",
      "overrideAcceptType")

  /**
   * Used for the two required fields. optionalStringAdapter, requested for the same String type,
   * handles the override fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  private val optionalStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "overrideContentType")

  @Volatile
  private var constructorRef: Constructor<LinkDto>? = null

  public override fun toString(): String =
      buildString(40) {
        append("GeneratedJsonAdapter(").append("PersonaDto.LinkDto").append(')')
      }

  public override fun fromJson(reader: JsonReader): LinkDto {
    var href: String? = null
    var type: String? = null
    var overrideContentType: String? = null
    var overrideAcceptType: String? = null
    // Bits 2 and 3 stand for the third and fourth constructor parameters, the two overrides.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          href = stringAdapter.fromJson(reader)
          // An explicit null fails here. A missing href fails only after the loop, through
          // missingProperty.
          if (href == null) {
              throw JsonUtil.unexpectedNull("href", "href", reader)
          }
        }
        1 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
              throw JsonUtil.unexpectedNull("type", "type", reader)
          }
        }
        2 -> {
          overrideContentType = optionalStringAdapter.fromJson(reader)
          // -1 AND 0xfffffffb gives -5, which clears bit 2.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          overrideAcceptType = optionalStringAdapter.fromJson(reader)
          // This clears bit 3. With both overrides seen, -1 AND -5 AND -9 gives -13, which is
          // 0xfffffff3.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> { }
      }
    }
    reader.endObject()
    // Example: if only overrideContentType is present, the mask is -5, not -13, so the reflective
    // path is taken.
    if (mask0 == 0xfffffff3.toInt()) {
      return LinkDto(
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
         type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        overrideContentType = overrideContentType,
        overrideAcceptType = overrideAcceptType,
        )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: LinkDto::class.java.getDeclaredConstructor(kotlin.String::class.java,
          kotlin.String::class.java,
          kotlin.String::class.java,
          kotlin.String::class.java,
          Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // href and type are checked before the call, so a missing required key raises
      // missingProperty in either branch.
      return localConstructor.newInstance(href ?: throw JsonUtil.missingProperty("href", "href", reader),
           type ?: throw JsonUtil.missingProperty("type", "type", reader),
           overrideContentType,
           overrideAcceptType,
           mask0,
           null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("overrideContentType")
    optionalStringAdapter.toJson(writer, value_.overrideContentType)
    writer.name("overrideAcceptType")
    optionalStringAdapter.toJson(writer, value_.overrideAcceptType)
    writer.endObject()
  }
}
