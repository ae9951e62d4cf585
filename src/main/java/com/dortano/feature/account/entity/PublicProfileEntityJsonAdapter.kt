/*
 * Converts PublicProfileEntity to and from a JSON object by handing each nested part to its own
 * adapter, obtained from Moshi at construction. fromJson reads keys in any order, matches them by
 * index against the options table, skips unknown ones and builds the entity from whatever was
 * found. Every field is nullable, so no key is required. toJson writes all six keys in the order
 * of the options table.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PublicProfileEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicProfileEntity>() {
  /**
   * Positions 0 through 5 drive the when in fromJson, so reordering names without reordering
   * branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "optOutPreferences",
      "verificationData", "homepageContentSegment", "service", "inAppPurchaseId")

  private val idEntityAdapter: JsonAdapter<IdEntity?> = moshi.adapter(IdEntity::class.java,
      emptySet(), "id")

  private val optOutPreferencesAdapter: JsonAdapter<OptOutPreferencesEntity?> =
      moshi.adapter(OptOutPreferencesEntity::class.java, emptySet(), "optOutPreferences")

  private val verificationDataAdapter: JsonAdapter<VerificationDataEntity?> =
      moshi.adapter(VerificationDataEntity::class.java, emptySet(), "verificationData")

  /**
   * Despite the name it was obtained under, this adapter is shared by both string fields,
   * homepageContentSegment and inAppPurchaseId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "homepageContentSegment")

  private val serviceEntityAdapter: JsonAdapter<ServiceEntity?> =
      moshi.adapter(ServiceEntity::class.java, emptySet(), "service")

  public override fun fromJson(reader: JsonReader): PublicProfileEntity {
    // The null start values also mark absence. Since nothing is required, an empty object {} gives
    // an entity whose six fields are all null.
    var id: IdEntity? = null
    var optOutPreferences: OptOutPreferencesEntity? = null
    var verificationData: VerificationDataEntity? = null
    var homepageContentSegment: String? = null
    var service: ServiceEntity? = null
    var inAppPurchaseId: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idEntityAdapter.fromJson(reader)
        1 -> optOutPreferences = optOutPreferencesAdapter.fromJson(reader)
        2 -> verificationData = verificationDataAdapter.fromJson(reader)
        3 -> homepageContentSegment = stringAdapter.fromJson(reader)
        4 -> service = serviceEntityAdapter.fromJson(reader)
        5 -> inAppPurchaseId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The entity is built only after the whole object is read, so a failure inside a nested
    // adapter aborts before any entity exists.
    reader.endObject()
    return PublicProfileEntity(
        id = id,
        optOutPreferences = optOutPreferences,
        verificationData = verificationData,
        homepageContentSegment = homepageContentSegment,
        service = service,
        inAppPurchaseId = inAppPurchaseId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PublicProfileEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idEntityAdapter.toJson(writer, value_.id)
    writer.name("optOutPreferences")
    optOutPreferencesAdapter.toJson(writer, value_.optOutPreferences)
    writer.name("verificationData")
    verificationDataAdapter.toJson(writer, value_.verificationData)
    writer.name("homepageContentSegment")
    stringAdapter.toJson(writer, value_.homepageContentSegment)
    writer.name("service")
    serviceEntityAdapter.toJson(writer, value_.service)
    writer.name("inAppPurchaseId")
    stringAdapter.toJson(writer, value_.inAppPurchaseId)
    writer.endObject()
  }

  /**
   * 41 equals the output length: 21 for the prefix, 19 for the type name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublicProfileEntity").append(')') }
}
