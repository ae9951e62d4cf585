/*
 * Converts ParentRailCollectionGroupMetaData to and from a six-field JSON object. title,
 * sectionNavigation and railType are required: a null value throws as soon as it is read, and an
 * absent one throws once the object is closed. The other three fields are optional, and a bit mask
 * records which of them appeared. When all three did, the primary constructor is called directly;
 * otherwise a cached reflective default-argument constructor fills in the gaps.
 */
package com.dortano.legacy.collectionadapter.models

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [ParentRailCollectionGroupMetaData] with Moshi.
 */
@Suppress("unused")
class ParentRailCollectionGroupMetaDataJsonAdapter(moshi: Moshi) : JsonAdapter<ParentRailCollectionGroupMetaData>() {

    /**
     * Indices here drive the when branches and, for the last three names, mask bits 3 to 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "sectionNavigation",
        "railType",
        "isKidsContent",
        "imageUrl",
        "titleArtUrl"
    )

    /**
     * This adapter is shared by the three required String fields, while imageUrl and titleArtUrl
     * use the nullable-typed adapter below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isKidsContent")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageUrl")

    @Volatile
    private var constructorRef: Constructor<ParentRailCollectionGroupMetaData>? = null
    override fun fromJson(reader: JsonReader): ParentRailCollectionGroupMetaData {
        var title: String? = null
        var sectionNavigation: String? = null
        var railType: String? = null
        var isKidsContent = false
        var imageUrl: String? = null
        var titleArtUrl: String? = null
        // Bits 0 to 2 are never cleared, because the required fields are checked separately rather
        // than defaulted. Only bits 3, 4 and 5 track isKidsContent, imageUrl and titleArtUrl.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws immediately here, whereas an absent title is caught after
                    // endObject by missingProperty.
                    title = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                }

                1 -> {
                    sectionNavigation = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "sectionNavigation",
                            "sectionNavigation",
                            reader
                        )
                }

                2 -> {
                    railType = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "railType",
                            "railType",
                            reader
                        )
                }

                3 -> {
                    // isKidsContent cannot be null, so a JSON null throws instead of leaving
                    // false.
                    isKidsContent = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "isKidsContent",
                            "isKidsContent",
                            reader
                        )
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }

                5 -> {
                    titleArtUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -57 is -1 with bits 3, 4 and 5 cleared (8 + 16 + 32 = 56, and the inverse of 56 is -57).
        // So this branch runs exactly when all three optional names were read, whatever happened
        // with the required ones.
        if (mask == -57) {
            // All parameters present, direct call.
            return ParentRailCollectionGroupMetaData(
                title = title ?: throw JsonUtil.missingProperty("title", "title", reader),
                sectionNavigation = sectionNavigation ?: throw JsonUtil.missingProperty(
                    "sectionNavigation",
                    "sectionNavigation",
                    reader
                ),
                railType = railType ?: throw JsonUtil.missingProperty("railType", "railType", reader),
                isKidsContent = isKidsContent,
                imageUrl = imageUrl,
                titleArtUrl = titleArtUrl
            )
        }
        // The eight parameter types are the six fields in order, then the Int mask, then the
        // marker type. The constructor is cached in the volatile field after the first lookup.
        val localConstructor: Constructor<ParentRailCollectionGroupMetaData> =
            constructorRef
                ?: ParentRailCollectionGroupMetaData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        // Arguments are evaluated left to right, so when several required fields are absent, the
        // first missing one in the order title, sectionNavigation, railType is reported. If only
        // imageUrl is missing, mask is -41 with bit 4 set, so imageUrl takes its constructor
        // default.
        return localConstructor.newInstance(
            title ?: throw JsonUtil.missingProperty("title", "title", reader),
            sectionNavigation ?: throw JsonUtil.missingProperty(
                "sectionNavigation",
                "sectionNavigation",
                reader
            ),
            railType ?: throw JsonUtil.missingProperty("railType", "railType", reader),
            isKidsContent,
            imageUrl,
            titleArtUrl,
            mask,
            null
        )
    }

    /**
     * Writes all six names in option order, and a null value throws unless the adapter is wrapped
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ParentRailCollectionGroupMetaData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("sectionNavigation")
        stringAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("railType")
        stringAdapter.toJson(writer, value_.railType)
        writer.name("isKidsContent")
        booleanAdapter.toJson(writer, value_.isKidsContent)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("titleArtUrl")
        nullableStringAdapter.toJson(writer, value_.titleArtUrl)
        writer.endObject()
    }

    /**
     * 55 is the exact length: 21 characters of prefix, 33 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(55) {
            append("GeneratedJsonAdapter(").append("ParentRailCollectionGroupMetaData").append(')')
        }
}
