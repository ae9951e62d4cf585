/*
 * Reads and writes RowDto as a JSON object with three list fields, left, center and right, all
 * parsed by one shared list adapter. fromJson records in a bitmask which fields appeared. If all
 * three did, it calls the primary constructor. Otherwise it calls RowDto's synthetic
 * default-arguments constructor through reflection and caches that constructor after the first
 * lookup.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonsupport.JsonUtil
import java.lang.reflect.Constructor

class RowDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RowDto>() {
    private val options = JsonReader.Options.of("left", "center", "right")

    private val listAdapter: JsonAdapter<List<RowElementDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RowElementDto::class.java),
            emptySet(),
            "left"
        )

    @Volatile private var constructorRef: Constructor<RowDto>? = null

    override fun fromJson(reader: JsonReader): RowDto {
        var left: List<RowElementDto>? = null
        var center: List<RowElementDto>? = null
        var right: List<RowElementDto>? = null

        // One bit per field; a cleared bit means the field was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with an explicit JSON null is an error, unlike an
                    // absent key, which only leaves its bit set.
                    left =
                        listAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("left", "left", reader)
                    mask0 = mask0 and 1.shl(0).inv()
                }

                1 -> {
                    center =
                        listAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("center", "center", reader)
                    mask0 = mask0 and 1.shl(1).inv()
                }

                2 -> {
                    right =
                        listAdapter.fromJson(reader)
                            ?: throw JsonUtil.unexpectedNull("right", "right", reader)
                    mask0 = mask0 and 1.shl(2).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0x0007.inv() is the mask with exactly bits 0 to 2 cleared, meaning all three keys were
        // read. The non-null assertions below hold because each branch either assigned a non-null
        // list or threw.
        if (mask0 == 0x0007.inv()) {
            return RowDto(
                left = left!!,
                center = center!!,
                right = right!!
            )
        } else {
            // Kotlin's default-arguments constructor takes the parameters, then an int whose set
            // bits mark the parameters to default, then a marker argument. The lookup is stored in
            // the volatile field so later calls reuse it.
            val localConstructor: Constructor<RowDto> =
                this.constructorRef
                    ?: RowDto::class.java.getDeclaredConstructor(
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Example: JSON with only left gives mask0 = -1 and ~1 = -2, so bit 0 is clear and
            // bits 1 and 2 are set. The constructor then replaces center and right, passed as
            // null, with their defaults.
            return localConstructor.newInstance(
                left,
                center,
                right,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RowDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left")
        listAdapter.toJson(writer, value.left)
        writer.name("center")
        listAdapter.toJson(writer, value.center)
        writer.name("right")
        listAdapter.toJson(writer, value.right)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(28) {
            append("GeneratedJsonAdapter").append('(').append("RowDto").append(')')
        }
}
