/*
 * Converts MainTitleInfo to and from a JSON object with Moshi. fromJson gathers each key into a
 * local nullable variable and records in an int mask which defaulted parameters were actually
 * read. It then either calls the primary constructor or, when a default is needed, calls the
 * Kotlin synthetic default constructor, which it finds by reflection and caches in constructor.
 * The four delegate adapters are created once from the Moshi instance and shared by both
 * directions. toJson writes the twelve properties back in the same order as options.
 */
package com.selnelix.domain.carouselTrailers.entity

import json.JsonUtil
import com.selnelix.domain.common.AssetAccessRight
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class MainTitleInfoJsonAdapter : JsonAdapter<MainTitleInfo> {

    /**
     * The position of each name here is the number of the branch that handles it in fromJson's
     * when. A new property needs a name appended here and a branch with the matching number.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessRight",
        "channelName",
        "contentId",
        "coppaApplies",
        "endpoint",
        "genres",
        "providerSeriesId",
        "providerVariantId",
        "title",
        "upcoming",
        "uuid",
        "type"
    )
    private val accessRightAdapter: JsonAdapter<AssetAccessRight>
    private val stringAdapter: JsonAdapter<String?>
    private val booleanAdapter: JsonAdapter<Boolean>
    /**
     * stringAdapter and uuidAdapter come from the same Moshi call and differ only in declared
     * type, so fromJson still checks uuid for null itself.
     */
    private val uuidAdapter: JsonAdapter<String>

    /**
     * Set on the first call that takes the default path and reused afterwards. Volatile makes a
     * stored value visible to other threads. Two threads racing on the first lookup may each store
     * an equivalent constructor.
     */
    @Volatile
    private var constructor: Constructor<MainTitleInfo>? = null

    constructor(moshi: Moshi) {
        accessRightAdapter = moshi.adapter(AssetAccessRight::class.java, emptySet(), "accessRight")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "channelName")
        booleanAdapter = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "coppaApplies")
        uuidAdapter = moshi.adapter(String::class.java, emptySet(), "uuid")
    }

    override fun fromJson(reader: JsonReader): MainTitleInfo {
        reader.b()

        var accessRight: AssetAccessRight? = null
        var channelName: String? = null
        var contentId: String? = null
        var coppaApplies: Boolean? = null
        var endpoint: String? = null
        var genres: String? = null
        var providerSeriesId: String? = null
        var providerVariantId: String? = null
        var title: String? = null
        // upcoming starts as false rather than null, so upcoming!! below cannot fail. An absent
        // key still leaves its mask bit set, so the constructor applies the default anyway.
        var upcoming: Boolean? = false
        var uuid: String? = null
        var type: String? = null

        // All bits start set. Bit 0 stands for accessRight and bit 9 (0x200) for upcoming, their
        // parameter positions in the constructor. Each bit is cleared only after a non-null value
        // is read for that property.
        var mask = -1

        while (reader.j()) {

            // Result -1 assigns nothing. Results 0 to 11 set the variable named at that index of
            // options.
            when (reader.D(options)) {
                -1 -> {
                    reader.x0()
                    reader.A0()
                }

                0 -> {
                    accessRight = accessRightAdapter.fromJson(reader)
                    // A JSON null for a non-null property throws instead of being stored. The
                    // nullable string properties simply keep null.
                    if (accessRight == null) {
                        throw JsonUtil.unexpectedNull("accessRight", "accessRight", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> channelName = stringAdapter.fromJson(reader)
                2 -> contentId = stringAdapter.fromJson(reader)
                3 -> {
                    coppaApplies = booleanAdapter.fromJson(reader)
                    if (coppaApplies == null) {
                        throw JsonUtil.unexpectedNull("coppaApplies", "coppaApplies", reader)
                    }
                }
                4 -> endpoint = stringAdapter.fromJson(reader)
                5 -> genres = stringAdapter.fromJson(reader)
                6 -> providerSeriesId = stringAdapter.fromJson(reader)
                7 -> providerVariantId = stringAdapter.fromJson(reader)
                8 -> title = stringAdapter.fromJson(reader)
                9 -> {
                    upcoming = booleanAdapter.fromJson(reader)
                    if (upcoming == null) {
                        throw JsonUtil.unexpectedNull("upcoming", "upcoming", reader)
                    }
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    uuid = uuidAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw JsonUtil.unexpectedNull("uuid", "uuid", reader)
                    }
                }
                11 -> type = stringAdapter.fromJson(reader)
            }
        }
        reader.h()

        // Both defaulted parameters (accessRight and upcoming) were read, so the plain constructor can be used
        if (mask == -514) {
            // coppaApplies and uuid have no constructor default, so a missing key is an error on
            // both paths. A missing accessRight or upcoming never is.
            if (coppaApplies == null) {
                throw JsonUtil.missingProperty("coppaApplies", "coppaApplies", reader)
            }
            if (uuid == null) {
                throw JsonUtil.missingProperty("uuid", "uuid", reader)
            }
            // accessRight!! cannot fail here, because bit 0 is cleared only after a non-null read.
            return MainTitleInfo(
                accessRight!!,
                channelName,
                contentId,
                coppaApplies,
                endpoint,
                genres,
                providerSeriesId,
                providerVariantId,
                title,
                upcoming!!,
                uuid,
                type
            )
        } else {
            // Synthetic constructor that applies defaults for the parameters whose mask bits are still set
            val constructor = this.constructor ?: MainTitleInfo::class.java.getDeclaredConstructor(
                AssetAccessRight::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructor = it }

            if (coppaApplies == null) {
                throw JsonUtil.missingProperty("coppaApplies", "coppaApplies", reader)
            }
            if (uuid == null) {
                throw JsonUtil.missingProperty("uuid", "uuid", reader)
            }

            // Example: JSON with upcoming but no accessRight gives mask = -1 & ~0x200 = -513. Bit
            // 0 is still set, so the constructor replaces the null accessRight passed here with
            // FULL and keeps the upcoming value that was read. The trailing null fills the marker
            // parameter.
            return constructor.newInstance(
                accessRight,
                channelName,
                contentId,
                coppaApplies,
                endpoint,
                genres,
                providerSeriesId,
                providerVariantId,
                title,
                upcoming,
                uuid,
                type,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MainTitleInfo?) {
        // Only non-null values are accepted here. Callers that need nulls must wrap the adapter,
        // as the message says.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Writes one name for each of the twelve constructor properties, in options order. The
        // derived hasNoAccessRight is not written.
        writer.c()
        writer.p("accessRight")
        accessRightAdapter.toJson(writer, value_.accessRight)
        writer.p("channelName")
        stringAdapter.toJson(writer, value_.channelName)
        writer.p("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.p("coppaApplies")
        booleanAdapter.toJson(writer, value_.coppaApplies)
        writer.p("endpoint")
        stringAdapter.toJson(writer, value_.endpoint)
        writer.p("genres")
        stringAdapter.toJson(writer, value_.genres)
        writer.p("providerSeriesId")
        stringAdapter.toJson(writer, value_.providerSeriesId)
        writer.p("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.p("title")
        stringAdapter.toJson(writer, value_.title)
        writer.p("upcoming")
        booleanAdapter.toJson(writer, value_.upcoming)
        writer.p("uuid")
        uuidAdapter.toJson(writer, value_.uuid)
        writer.p("type")
        stringAdapter.toJson(writer, value_.type)
        writer.k()
    }

    override fun toString(): String {
        // The capacity 35 is exactly the length of "GeneratedJsonAdapter(MainTitleInfo)": 21 + 13
        // + 1 characters.
        return StringBuilder(35).run {
            append("GeneratedJsonAdapter(")
            append("MainTitleInfo")
            append(')')
            toString()
        }
    }
}
