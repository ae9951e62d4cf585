/*
 * Converts DownloadItem.DownloadMetadata.MovieMetadata to and from a JSON object of nineteen keys.
 * Field adapters are resolved from moshi once, in the constructor, and shared by every read and
 * write. fromJson reads keys into locals and tracks in mask0 which of the nineteen parameters,
 * every one of which has a default, were present. It then builds the object directly, or through
 * the reflected defaults constructor cached in constructorRef. toJson writes every key in the same
 * fixed order.
 */
package com.dortano.feature.downloads.model

import json.JsonUtil
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.time.Duration

/**
 * One instance serves any number of reads and writes; its only mutable state is constructorRef.
 */
class DownloadItem_DownloadMetadata_DownloadMoviesMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadItem.DownloadMetadata.MovieMetadata>() {
    /**
     * Each name's position is its selectName index, its when branch and its mask bit, and it must
     * follow MovieMetadata's constructor order, because the reflective lookup and call below use
     * that same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "durationText",
        "imageUrl", "endpoint", "titleArtUrl", "title", "providerVariantId", "startOfCredits",
        "certificate", "dynamicContentRatings", "advisories", "targetAudience", "contentRating",
        "nodeId", "uuid", "synopsis", "contentSegments", "isKidsContent", "identifier")

    /**
     * Adapters are built eagerly here, so a type moshi cannot handle fails when this adapter is
     * created rather than during a read.
     */
    private val durationAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java,
        emptySet(), "duration")

    /**
     * This one nullable String adapter serves all eleven String? keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "durationText")

    /**
     * javaObjectType asks for the boxed Long so the adapter can yield null; the Int adapter below
     * does the same.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "startOfCredits")

    private val nullableListOfDynamicContentRatingAdapter:
            JsonAdapter<List<DynamicContentRating>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DynamicContentRating::class.java),
            emptySet(), "dynamicContentRatings")

    private val nullableListOfAdvisoryAdapter: JsonAdapter<List<Advisory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Advisory::class.java),
            emptySet(), "advisories")

    private val nullableTargetAudienceAdapter: JsonAdapter<TargetAudience?> =
        moshi.adapter(TargetAudience::class.java, emptySet(), "targetAudience")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "contentRating")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "contentSegments")

    /**
     * A non-null Boolean adapter: isKidsContent is the only field whose explicit JSON null is
     * rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isKidsContent")

    @Volatile
    private var constructorRef: Constructor<DownloadItem.DownloadMetadata.MovieMetadata>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DownloadItem.DownloadMetadata" +
        ".MovieMetadata)"

    override
    /**
     * Returns a new MovieMetadata on each call; an empty object {} leaves mask0 at -1, so every
     * field takes its declared default.
     */
    fun fromJson(reader: JsonReader): DownloadItem.DownloadMetadata.MovieMetadata {
        var duration: Duration? = null
        var durationText: String? = null
        var imageUrl: String? = null
        var endpoint: String? = null
        var titleArtUrl: String? = null
        var title: String? = null
        var providerVariantId: String? = null
        var startOfCredits: Long? = null
        var certificate: String? = null
        var dynamicContentRatings: List<DynamicContentRating>? = null
        var advisories: List<Advisory>? = null
        var targetAudience: TargetAudience? = null
        var contentRating: Int? = null
        var nodeId: String? = null
        var uuid: String? = null
        var synopsis: String? = null
        var contentSegments: List<String>? = null
        // Starts at false, but when the key is absent its bit stays set and the defaults
        // constructor supplies the declared default instead of this value.
        var isKidsContent: Boolean? = false
        var identifier: String? = null
        // Bit n set means parameter n was not seen; each branch clears its own bit with a mask
        // that has only that bit at zero, e.g. index 7 (startOfCredits) uses 0xffffff7f.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for keys outside options, and those names and values are
            // skipped. A repeated key overwrites the earlier value and leaves its bit cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is stored and still clears the bit, so an explicit null replaces
                    // the default rather than falling back to it.
                    duration = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    durationText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    endpoint = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    titleArtUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    providerVariantId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    startOfCredits = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    certificate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    dynamicContentRatings = nullableListOfDynamicContentRatingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    advisories = nullableListOfAdvisoryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    targetAudience = nullableTargetAudienceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    contentRating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    nodeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    synopsis = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    contentSegments = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    // An explicit null here throws unexpectedNull; only a missing key falls back
                    // to the default.
                    isKidsContent = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("isKidsContent", "isKidsContent", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    identifier = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
            }
        }
        // The object must be closed before building, so the reader sits after this object whether
        // construction then succeeds or throws.
        reader.endObject()
        // 0xfff80000 has the low nineteen bits cleared, so it matches only when every key was
        // present. Example: an object holding only title and isKidsContent leaves mask0 = -1 &
        // 0xffffffdf & 0xfffdffff = 0xfffdffdf and takes the reflective path.
        if (mask0 == 0xfff80000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DownloadItem.DownloadMetadata.MovieMetadata(
                duration = duration,
                durationText = durationText,
                imageUrl = imageUrl,
                endpoint = endpoint,
                titleArtUrl = titleArtUrl,
                title = title,
                providerVariantId = providerVariantId,
                startOfCredits = startOfCredits,
                certificate = certificate,
                dynamicContentRatings = dynamicContentRatings,
                advisories = advisories,
                targetAudience = targetAudience,
                contentRating = contentRating,
                nodeId = nodeId,
                uuid = uuid,
                synopsis = synopsis,
                contentSegments = contentSegments,
                isKidsContent = isKidsContent!!,
                identifier = identifier
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
            DownloadItem.DownloadMetadata.MovieMetadata::class.java.getDeclaredConstructor(
                Duration::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
                String::class.java, List::class.java, List::class.java, TargetAudience::class.java,
                Int::class.javaObjectType,String::class.java,String::class.java,String::class.java,
                List::class.java,Boolean::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Arguments follow the parameter list looked up above: the nineteen values, then
            // mask0, then null for the DEFAULT_CONSTRUCTOR_MARKER slot. Slots marked for defaults
            // still get a value of the right kind, which is why isKidsContent is always passed as
            // a non-null Boolean.
            return localConstructor.newInstance(
                duration,
                durationText,
                imageUrl,
                endpoint,
                titleArtUrl,
                title,
                providerVariantId,
                startOfCredits,
                certificate,
                dynamicContentRatings,
                advisories,
                targetAudience,
                contentRating,
                nodeId,
                uuid,
                synopsis,
                contentSegments,
                isKidsContent,
                identifier,
                mask0,
                null
            )
        }
    }

    override
    /**
     * Rejects a null value; an adapter wrapped with nullSafe handles null before it reaches this
     * method.
     */
    fun toJson(writer: JsonWriter, value_: DownloadItem.DownloadMetadata.MovieMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        // Keys are written in the options order, each through the adapter that reads it, so output
        // parsed by fromJson maps back to the same fields.
        writer.beginObject()
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("durationText")
        nullableStringAdapter.toJson(writer, value_.durationText)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("endpoint")
        nullableStringAdapter.toJson(writer, value_.endpoint)
        writer.name("titleArtUrl")
        nullableStringAdapter.toJson(writer, value_.titleArtUrl)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("providerVariantId")
        nullableStringAdapter.toJson(writer, value_.providerVariantId)
        writer.name("startOfCredits")
        nullableLongAdapter.toJson(writer, value_.startOfCredits)
        writer.name("certificate")
        nullableStringAdapter.toJson(writer, value_.certificate)
        writer.name("dynamicContentRatings")
        nullableListOfDynamicContentRatingAdapter.toJson(writer, value_.dynamicContentRatings)
        writer.name("advisories")
        nullableListOfAdvisoryAdapter.toJson(writer, value_.advisories)
        writer.name("targetAudience")
        nullableTargetAudienceAdapter.toJson(writer, value_.targetAudience)
        writer.name("contentRating")
        nullableIntAdapter.toJson(writer, value_.contentRating)
        writer.name("nodeId")
        nullableStringAdapter.toJson(writer, value_.nodeId)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("synopsis")
        nullableStringAdapter.toJson(writer, value_.synopsis)
        writer.name("contentSegments")
        nullableListOfStringAdapter.toJson(writer, value_.contentSegments)
        writer.name("isKidsContent")
        // isKidsContent is a non-null Boolean, so this is the one value that is always written as
        // true or false.
        booleanAdapter.toJson(writer, value_.isKidsContent)
        writer.name("identifier")
        nullableStringAdapter.toJson(writer, value_.identifier)
        writer.endObject()
    }
}
