/*
 * Converts LegacyAllPersonasEntity to and from JSON, mapping the keys canCreate, createdPersona
 * and isFallback onto properties with different names. fromJson fills locals in any key order and
 * rejects null or missing values for personas, canCreate and isFirstTimeSetup. It records in a bit
 * mask whether the defaulted keys createdPersona and isFallback appeared. When both appeared it
 * calls the primary constructor; otherwise it uses a cached reflective constructor that applies
 * the class defaults. toJson writes all six keys in declaration order.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LegacyAllPersonasEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LegacyAllPersonasEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("personas", "canCreate",
      "createdPersona", "isFirstTimeSetup", "isFallback", "links")

  /**
   * The element type LegacyPersonaEntity is resolved through moshi, so each persona is parsed by
   * whichever adapter moshi supplies for that type.
   */
  private val personasAdapter: JsonAdapter<List<LegacyPersonaEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LegacyPersonaEntity::class.java),
      emptySet(), "personas")

  /**
   * This non-null Boolean adapter is shared by canCreate, isFirstTimeSetup and isFallback, and a
   * JSON null for any of them throws below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "allowProfileCreation")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "createdPersonaId")

  private val linksAdapter: JsonAdapter<Map<String, LegacyLinkEntity>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      LegacyLinkEntity::class.java), emptySet(), "links")

  @Volatile
  private var constructorRef: Constructor<LegacyAllPersonasEntity>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LegacyAllPersonasEntity").append(')') }

  public override fun fromJson(reader: JsonReader): LegacyAllPersonasEntity {
    var personas: List<LegacyPersonaEntity>? = null
    var allowProfileCreation: Boolean? = null
    var createdPersonaId: String? = null
    var isFirstTimeSetup: Boolean? = null
    var isFailover: Boolean = false
    var links: Map<String, LegacyLinkEntity>? = null
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> personas = personasAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("personas", "personas", reader)
        1 -> allowProfileCreation = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("allowProfileCreation", "canCreate", reader)
        2 -> {
          createdPersonaId = nullableStringAdapter.fromJson(reader)
          // An explicit null still clears the bit, so createdPersona: null counts as present and
          // does not fall back to the default.
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> isFirstTimeSetup = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isFirstTimeSetup", "isFirstTimeSetup", reader)
        4 -> {
          isFailover = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isFailover", "isFallback", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        // links has no default and is not tracked in the mask, so a missing key and a JSON null
        // both give null.
        5 -> links = linksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All defaulted properties were present: call the primary constructor directly.
    if (mask0 == -21) {
      return LegacyAllPersonasEntity(
          personas = personas ?: throw Util.missingProperty("personas", "personas", reader),
          allowProfileCreation = allowProfileCreation ?: throw Util.missingProperty("allowProfileCreation",
              "canCreate", reader),
          createdPersonaId = createdPersonaId,
          isFirstTimeSetup = isFirstTimeSetup ?: throw Util.missingProperty("isFirstTimeSetup",
              "isFirstTimeSetup", reader),
          isFailover = isFailover,
          links = links
      )
    }
    // Otherwise use the synthetic defaults constructor so absent properties get their defaults.
    val localConstructor: Constructor<LegacyAllPersonasEntity> = this.constructorRef
        ?: LegacyAllPersonasEntity::class.java.getDeclaredConstructor(List::class.java,
        Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // When isFallback is absent, isFailover is passed as its local false, but the set bit 4 makes
    // the constructor use the class default instead.
    return localConstructor.newInstance(
        personas ?: throw Util.missingProperty("personas", "personas", reader),
        allowProfileCreation ?: throw Util.missingProperty("allowProfileCreation", "canCreate",
            reader),
        createdPersonaId,
        isFirstTimeSetup ?: throw Util.missingProperty("isFirstTimeSetup", "isFirstTimeSetup",
            reader),
        isFailover,
        links,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LegacyAllPersonasEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Required values are never null on a constructed instance, so the non-null adapters can write
    // them directly.
    writer.beginObject()
    writer.name("personas")
    personasAdapter.toJson(writer, value_.personas)
    writer.name("canCreate")
    booleanAdapter.toJson(writer, value_.allowProfileCreation)
    writer.name("createdPersona")
    nullableStringAdapter.toJson(writer, value_.createdPersonaId)
    writer.name("isFirstTimeSetup")
    booleanAdapter.toJson(writer, value_.isFirstTimeSetup)
    writer.name("isFallback")
    booleanAdapter.toJson(writer, value_.isFailover)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
