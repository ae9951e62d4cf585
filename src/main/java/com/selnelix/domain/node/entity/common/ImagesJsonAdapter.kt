/*
 * Reads and writes Images, which has twenty URL string keys: defaultUrl may not be JSON null and
 * the other nineteen are nullable. fromJson reads each key into a local and clears that key's bit
 * in an Int mask. When every key has appeared, it calls the Images constructor directly. Otherwise
 * the mask is passed to a constructor found once by reflection and cached, which applies defaults
 * for the keys that never appeared. toJson writes every key in the same order as the options list.
 */
package com.selnelix.domain.node.entity.common

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class ImagesJsonAdapter(moshi: Moshi) : JsonAdapter<Images>() {
    /**
     * Used only for defaultUrl, the single field whose JSON null is rejected on read.
     */
    private val stringAdapter: JsonAdapter<String>

    private val options: JsonReader.Options

    /**
     * Shared by the nineteen optional URL fields, all of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    @Volatile
    private var constructorRef: Constructor<Images>? = null

    init {
        // The position in this list is both the selectName index and the mask bit: the key at
        // index i clears bit 1 shl i. This order, the when branches, the constructor parameter
        // order and toJson must therefore stay aligned.
        this.options = JsonReader.Options.of(
            "defaultUrl",
            "titleArtUrl",
            "titleArt34Url",
            "titleLogoUrl",
            "landscapeUrl",
            "midsizeUrl",
            "posterUrl",
            "portrait34Url",
            "portraitUrl",
            "nonTitleArt34Url",
            "nonTitleArt169Url",
            "channelImageUrlAlt",
            "channelImageUrl",
            "backgroundFocusUrl",
            "backgroundUnFocusUrl",
            "tileUrl",
            "railBackgroundUrl",
            "linear34Url",
            "linear169Url",
            "linear169SeriesUrl"
        )
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "defaultUrl")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "titleArtUrl")
    }

    override fun fromJson(reader: JsonReader): Images {
        reader.beginObject()
        // constructor mask: -1
        var mask: Int = -1
        var defaultUrl: String? = null
        var titleArtUrl: String? = null
        var titleArt34Url: String? = null
        var titleLogoUrl: String? = null
        var landscapeUrl: String? = null
        var midsizeUrl: String? = null
        var posterUrl: String? = null
        var portrait34Url: String? = null
        var portraitUrl: String? = null
        var nonTitleArt34Url: String? = null
        var nonTitleArt169Url: String? = null
        var channelImageUrlAlt: String? = null
        var channelImageUrl: String? = null
        var backgroundFocusUrl: String? = null
        var backgroundUnFocusUrl: String? = null
        var tileUrl: String? = null
        var railBackgroundUrl: String? = null
        var linear34Url: String? = null
        var linear169Url: String? = null
        var linear169SeriesUrl: String? = null
        // The mask starts at -1. After the loop, any set bit among bits 0 to 19 marks a key that
        // never appeared, while a key present with a JSON null value still has its bit cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its value, including any nested structure, are skipped
                    // without changing the mask.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    defaultUrl = stringAdapter.fromJson(reader)
                    // If the adapter yields null for defaultUrl, the read fails here with the
                    // field name, before its mask bit would be cleared.
                    if (defaultUrl == null) {
                        throw JsonUtil.unexpectedNull("defaultUrl", "defaultUrl", reader)
                    }
                    // 0x1.inv() is ...11110, so the and clears bit 0 and leaves every other bit as
                    // it was. A repeated key clears the same bit again and has no further effect.
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    titleArtUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    titleArt34Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    titleLogoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    landscapeUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    midsizeUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    posterUrl = nullableStringAdapter.fromJson(reader)
                    // Example: if only defaultUrl and posterUrl appear, the mask goes -1, then -2
                    // after bit 0, then -66 after bit 6. That is not -1048576, so the read ends
                    // with the reflective constructor.
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    portrait34Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    portraitUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    nonTitleArt34Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    nonTitleArt169Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    channelImageUrlAlt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    channelImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    backgroundFocusUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    backgroundUnFocusUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    tileUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    railBackgroundUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    linear34Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    linear169Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    linear169SeriesUrl = nullableStringAdapter.fromJson(reader)
                    // Bit 19 is the highest bit cleared here, so bits 20 to 31 stay set in every
                    // result.
                    mask = mask and 0x80000.inv()
                }
            }
        }
        // Closing the object before building means any later syntax error surfaces before an
        // Images is constructed.
        reader.endObject()
        // All twenty fields were present
        if (mask == -1048576) {
            // -1048576 is -1 with bits 0 to 19 cleared, that is 0xFFF00000. The cast holds:
            // defaultUrl's bit clears only after a non-null read, because a null read threw.
            return Images(
                defaultUrl as String,
                titleArtUrl,
                titleArt34Url,
                titleLogoUrl,
                landscapeUrl,
                midsizeUrl,
                posterUrl,
                portrait34Url,
                portraitUrl,
                nonTitleArt34Url,
                nonTitleArt169Url,
                channelImageUrlAlt,
                channelImageUrl,
                backgroundFocusUrl,
                backgroundUnFocusUrl,
                tileUrl,
                railBackgroundUrl,
                linear34Url,
                linear169Url,
                linear169SeriesUrl
            )
        }
        // Missing fields are filled in by the synthetic defaults constructor
        val constructor: Constructor<Images> = constructorRef
            ?: Images::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The constructor receives the twenty values in declaration order, then the mask, where
        // each set bit marks a key that never appeared and tells the constructor to use that
        // parameter's declared default, then null for the marker slot.
        return constructor.newInstance(
            defaultUrl,
            titleArtUrl,
            titleArt34Url,
            titleLogoUrl,
            landscapeUrl,
            midsizeUrl,
            posterUrl,
            portrait34Url,
            portraitUrl,
            nonTitleArt34Url,
            nonTitleArt169Url,
            channelImageUrlAlt,
            channelImageUrl,
            backgroundFocusUrl,
            backgroundUnFocusUrl,
            tileUrl,
            railBackgroundUrl,
            linear34Url,
            linear169Url,
            linear169SeriesUrl,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Images?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("defaultUrl")
            // defaultUrl is written with the non-null adapter. The other nineteen follow in
            // options order, and whether their nulls are written out depends on the writer's
            // serializeNulls setting.
            stringAdapter.toJson(writer, value_.defaultUrl)
            writer.name("titleArtUrl")
            nullableStringAdapter.toJson(writer, value_.titleArtUrl)
            writer.name("titleArt34Url")
            nullableStringAdapter.toJson(writer, value_.titleArt34Url)
            writer.name("titleLogoUrl")
            nullableStringAdapter.toJson(writer, value_.titleLogoUrl)
            writer.name("landscapeUrl")
            nullableStringAdapter.toJson(writer, value_.landscapeUrl)
            writer.name("midsizeUrl")
            nullableStringAdapter.toJson(writer, value_.midsizeUrl)
            writer.name("posterUrl")
            nullableStringAdapter.toJson(writer, value_.posterUrl)
            writer.name("portrait34Url")
            nullableStringAdapter.toJson(writer, value_.portrait34Url)
            writer.name("portraitUrl")
            nullableStringAdapter.toJson(writer, value_.portraitUrl)
            writer.name("nonTitleArt34Url")
            nullableStringAdapter.toJson(writer, value_.nonTitleArt34Url)
            writer.name("nonTitleArt169Url")
            nullableStringAdapter.toJson(writer, value_.nonTitleArt169Url)
            writer.name("channelImageUrlAlt")
            nullableStringAdapter.toJson(writer, value_.channelImageUrlAlt)
            writer.name("channelImageUrl")
            nullableStringAdapter.toJson(writer, value_.channelImageUrl)
            writer.name("backgroundFocusUrl")
            nullableStringAdapter.toJson(writer, value_.backgroundFocusUrl)
            writer.name("backgroundUnFocusUrl")
            nullableStringAdapter.toJson(writer, value_.backgroundUnFocusUrl)
            writer.name("tileUrl")
            nullableStringAdapter.toJson(writer, value_.tileUrl)
            writer.name("railBackgroundUrl")
            nullableStringAdapter.toJson(writer, value_.railBackgroundUrl)
            writer.name("linear34Url")
            nullableStringAdapter.toJson(writer, value_.linear34Url)
            writer.name("linear169Url")
            nullableStringAdapter.toJson(writer, value_.linear169Url)
            writer.name("linear169SeriesUrl")
            nullableStringAdapter.toJson(writer, value_.linear169SeriesUrl)
            writer.endObject()
        } else {
            // A null value_ is refused here. To write null, wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        // The StringBuilder argument only sets its starting capacity, and the result is a fixed
        // label naming Images.
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(28)
        sb.append("GeneratedJsonAdapter(")
        sb.append("Images")
        sb.append(')')
        return sb.toString()
    }
}
