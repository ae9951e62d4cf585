/*
 * Converts PersonaEntity.LinkEntity to and from a JSON object with the keys href, type,
 * override_content_type and override_accept_type. fromJson reads the keys in any order into locals
 * and records in a bit mask which of the two override keys appeared. It then builds the object
 * with either the primary constructor or a cached reflective defaults constructor. toJson writes
 * all four keys in a fixed order, so the strings in options, the branch numbers in fromJson and
 * the names in toJson must stay in step.
 */
package com.dortano.feature.profiles.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PersonaEntity_LinkEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PersonaEntity.LinkEntity>() {
  /**
   * selectName returns a key's index in this list, so the order here sets the branch numbers 0 to
   * 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type",
      "override_content_type", "override_accept_type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "overrideContentType")

  @Volatile
  private var constructorRef: Constructor<PersonaEntity.LinkEntity>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PersonaEntity.LinkEntity").append(')') }

  public override fun fromJson(reader: JsonReader): PersonaEntity.LinkEntity {
    var href: String? = null
    var type: String? = null
    var overrideContentType: String? = null
    var overrideAcceptType: String? = null
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // href and type are required: an explicit JSON null throws here, and a missing key throws
        // later when the object is built.
        0 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
            reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> {
          overrideContentType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          overrideAcceptType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All defaulted properties were present: call the primary constructor directly.
    if (mask0 == -13) {
      return PersonaEntity.LinkEntity(
          href = href ?: throw Util.missingProperty("href", "href", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          overrideContentType = overrideContentType,
          overrideAcceptType = overrideAcceptType
      )
    }
    // Otherwise use the synthetic defaults constructor so absent properties get their defaults.
    val localConstructor: Constructor<PersonaEntity.LinkEntity> = this.constructorRef
        ?: PersonaEntity.LinkEntity::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The synthetic constructor takes the mask and a null marker, and for each set bit it ignores
    // the value passed and uses the property's default instead.
    return localConstructor.newInstance(
        href ?: throw Util.missingProperty("href", "href", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        overrideContentType,
        overrideAcceptType,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PersonaEntity.LinkEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("override_content_type")
    nullableStringAdapter.toJson(writer, value_.overrideContentType)
    writer.name("override_accept_type")
    nullableStringAdapter.toJson(writer, value_.overrideAcceptType)
    writer.endObject()
  }
}
