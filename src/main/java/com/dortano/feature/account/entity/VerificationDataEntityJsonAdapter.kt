/*
 * Converts VerificationDataEntity to and from a JSON object with three keys. gracePeriodDate and
 * gracePeriodDuration are optional and may be null. gracePeriodExpired must be present and
 * non-null. Reading checks nulls per key inside the loop and checks presence after the loop.
 * Writing emits all three keys in declaration order.
 */
package com.dortano.feature.account.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class VerificationDataEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationDataEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("gracePeriodDate", "gracePeriodDuration",
            "gracePeriodExpired")

    private val gracePeriodDateAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "gracePeriodDate")

    private val gracePeriodDurationAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "gracePeriodDuration")

    /**
     * The field is non-null in the entity, but the value read through this adapter is still
     * checked for null in fromJson.
     */
    private val gracePeriodExpiredAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "gracePeriodExpired")

    public override fun fromJson(reader: JsonReader): VerificationDataEntity {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var gracePeriodDate: String? = null
        var gracePeriodDuration: Int? = null
        // A nullable local lets "key never seen" be told apart from false; the check happens when
        // the entity is built.
        var gracePeriodExpired: Boolean? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(this.options)) {
                0 ->
                    gracePeriodDate = this.gracePeriodDateAdapter.fromJson(_reader)

                1 ->
                    gracePeriodDuration = this.gracePeriodDurationAdapter.fromJson(_reader)

                // An explicit null for this key fails at once with an error naming the property
                // and the reader's path, rather than waiting for the end of the object.
                2 ->
                    gracePeriodExpired =
                        this.gracePeriodExpiredAdapter.fromJson(_reader)
                        ?: throw JsonUtil.unexpectedNull("gracePeriodExpired",
                            "gracePeriodExpired", _reader)

                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // Unrecognised keys are consumed name first, then value, so extra fields in
                    // the payload are tolerated.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // A missing gracePeriodExpired throws missingProperty here. For example,
        // {"gracePeriodDuration":30} fails. {"gracePeriodExpired":false} succeeds, with a null
        // date and a null duration.
        return VerificationDataEntity(
            gracePeriodDate = gracePeriodDate,
            gracePeriodDuration = gracePeriodDuration,
            gracePeriodExpired = gracePeriodExpired ?: throw JsonUtil.missingProperty("gracePeriodExpired",
                "gracePeriodExpired", _reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: VerificationDataEntity?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable fields are still passed to their adapters, so all three keys are written even
        // when a value is null.
        writer.beginObject()
        writer.name("gracePeriodDate")
        this.gracePeriodDateAdapter.toJson(writer, value_.gracePeriodDate)
        writer.name("gracePeriodDuration")
        this.gracePeriodDurationAdapter.toJson(writer, value_.gracePeriodDuration)
        writer.name("gracePeriodExpired")
        this.gracePeriodExpiredAdapter.toJson(writer, value_.gracePeriodExpired)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("VerificationDataEntity").append(')')
    }
}
