package com.dortano.feature.account.entity

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

class IdEntityJsonAdapter(moshi: Moshi) : JsonAdapter<IdEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "aliases",
        "obfuscatedIds",
        "consentManagementEntity",
        "profileId",
        "trackingId",
    )

    private val aliasesAdapter: JsonAdapter<AliasesEntity> = moshi.adapter<AliasesEntity>(
        AliasesEntity::class.java,
        emptySet<Annotation>(),
        "aliases",
    )

    private val obfuscatedIdsAdapter: JsonAdapter<ObfuscatedIdsEntity> = moshi.adapter<ObfuscatedIdsEntity>(
        ObfuscatedIdsEntity::class.java,
        emptySet<Annotation>(),
        "obfuscatedIds",
    )

    private val consentManagementEntityAdapter: JsonAdapter<ConsentManagementEntity?> = moshi.adapter<ConsentManagementEntity?>(
        ConsentManagementEntity::class.java,
        emptySet<Annotation>(),
        "consentManagementEntity",
    )

    /**
     * Serves both profileId and trackingId, despite being requested under the profileId name.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet<Annotation>(),
        "profileId",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): IdEntity {
        reader.beginObject()

        var aliases: AliasesEntity? = null
        var obfuscatedIds: ObfuscatedIdsEntity? = null
        var consentManagementEntity: ConsentManagementEntity? = null
        var profileId: String? = null
        var trackingId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key fails immediately through
                    // JsonUtil.unexpectedNull, rather than waiting for the missing-property check.
                    aliases = aliasesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "aliases",
                        "aliases",
                        reader,
                    )
                }
                1 -> {
                    obfuscatedIds = obfuscatedIdsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "obfuscatedIds",
                        "obfuscatedIds",
                        reader,
                    )
                }
                2 -> {
                    // Optional: a null or absent consentManagementEntity leaves the field null
                    // without error.
                    consentManagementEntity = consentManagementEntityAdapter.fromJson(reader)
                }
                3 -> {
                    profileId = stringAdapter.fromJson(reader)
                }
                4 -> {
                    trackingId = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required keys are checked in declaration order, so an object lacking both reports
        // aliases through JsonUtil.missingProperty. An object lacking only trackingId still
        // succeeds, with trackingId null.
        return IdEntity(
            aliases = aliases ?: throw JsonUtil.missingProperty("aliases", "aliases", reader),
            obfuscatedIds = obfuscatedIds ?: throw JsonUtil.missingProperty("obfuscatedIds", "obfuscatedIds", reader),
            consentManagementEntity = consentManagementEntity,
            profileId = profileId,
            trackingId = trackingId,
        )
    }

    /**
     * A null entity throws NullPointerException; the message points callers to nullSafe() for
     * nullable values.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: IdEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("aliases")
        aliasesAdapter.toJson(writer, value.aliases)
        writer.name("obfuscatedIds")
        obfuscatedIdsAdapter.toJson(writer, value.obfuscatedIds)
        writer.name("consentManagementEntity")
        consentManagementEntityAdapter.toJson(writer, value.consentManagementEntity)
        writer.name("profileId")
        stringAdapter.toJson(writer, value.profileId)
        writer.name("trackingId")
        stringAdapter.toJson(writer, value.trackingId)
        writer.endObject()
    }

    /**
     * Capacity 30 is 21 prefix characters, 8 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(").append("IdEntity").append(')') }
}
