/*
 * Reads and writes CollectionRailParams as a JSON object with four integer properties, using one
 * shared Int adapter. fromJson clears one bit of mask0 for each property it reads. If all four
 * were present, it calls the primary constructor; otherwise it calls the defaults-aware
 * constructor, found by reflection once and cached in constructorRef, so each missing property
 * takes its default of 0. toJson writes all four.
 */
package com.selnelix.domain.collection

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class CollectionRailParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CollectionRailParams>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "leftRightSpacing",
            "cellWidth",
            "cellHeight",
            "railPadding",
        )
    /**
     * Built for the primitive int and shared by all four properties; the name given is that of the
     * first.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "leftRightSpacing")

    @Volatile private var constructorRef: Constructor<CollectionRailParams>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CollectionRailParams)"

    override fun fromJson(reader: JsonReader): CollectionRailParams {
        // These zeros are placeholders: an absent property keeps its mask bit set and gets the
        // constructor default instead, which is also 0.
        var leftRightSpacing: Int? = 0
        var cellWidth: Int? = 0
        var cellHeight: Int? = 0
        var railPadding: Int? = 0
        var mask0: Int
        reader.beginObject()
        // Bits 0 to 3 track leftRightSpacing, cellWidth, cellHeight and railPadding in constructor
        // order; an explicit null for any of them throws unexpectedNull rather than falling back
        // to 0.
        mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    leftRightSpacing =
                        intAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("leftRightSpacing", "leftRightSpacing", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    cellWidth =
                        intAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("cellWidth", "cellWidth", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    cellHeight =
                        intAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("cellHeight", "cellHeight", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    railPadding =
                        intAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("railPadding", "railPadding", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four bits were cleared. For example, {"cellWidth": 120} leaves
        // mask0 at 0xfffffffd, so the reflective branch builds leftRightSpacing 0, cellWidth 120,
        // cellHeight 0 and railPadding 0.
        return if (mask0 == 0xfffffff0.toInt()) {
            CollectionRailParams(
                leftRightSpacing = leftRightSpacing!!,
                cellWidth = cellWidth!!,
                cellHeight = cellHeight!!,
                railPadding = railPadding!!,
            )
        } else {
            // The synthetic constructor takes the four ints, then the int mask, then the marker
            // type; it is fetched only while constructorRef is null.
            val localConstructor: Constructor<CollectionRailParams>? =
                this.constructorRef
                    ?: CollectionRailParams::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Placeholders for unread properties are passed anyway, and their set mask bits make
            // the constructor ignore them; null fills the marker slot.
            localConstructor!!.newInstance(
                leftRightSpacing,
                cellWidth,
                cellHeight,
                railPadding,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CollectionRailParams?,
    ) {
        // A null item fails before beginObject, so nothing partial is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("leftRightSpacing")
        intAdapter.toJson(writer, value_.leftRightSpacing)
        writer.name("cellWidth")
        intAdapter.toJson(writer, value_.cellWidth)
        writer.name("cellHeight")
        intAdapter.toJson(writer, value_.cellHeight)
        writer.name("railPadding")
        intAdapter.toJson(writer, value_.railPadding)
        writer.endObject()
    }
}
