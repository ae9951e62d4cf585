/*
 * Converts SeriesMetadata to and from a JSON object with 29 named fields, handing each value to a
 * Moshi adapter that is resolved once when this adapter is built. Reading walks the object's keys,
 * stores each recognised value in a local and clears that field's bit in a mask. If every field
 * was present it then calls the primary constructor; otherwise it calls the Kotlin defaults
 * constructor, found by reflection and cached in constructorRef, so absent fields get the class's
 * default values. Writing emits all 29 fields in one fixed order. The key order in options, the
 * mask bits and the constructor parameter order must stay aligned.
 */
package com.dortano.feature.downloads.model

import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Duration

public class DownloadItem_DownloadMetadata_DownloadSeriesMetadataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DownloadItem.DownloadMetadata.SeriesMetadata>() {
  /**
   * selectName returns the index of the matched key in this list, so each name's position fixes
   * both its when branch in fromJson and its mask bit (index n clears bit n); inserting or
   * reordering a name means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "durationText",
      "imageUrl", "endpoint", "titleArtUrl", "title", "providerVariantId", "startOfCredits",
      "certificate", "dynamicContentRatings", "advisories", "targetAudience", "contentRating",
      "nodeId", "uuid", "synopsis", "contentSegments", "seasonNumber", "episodeName",
      "episodeNumber", "seasonEpisode", "seriesName", "providerSeriesId", "seriesTitleArtUrl",
      "pdpEndpoint", "skipIntroMarkers", "isKidsContent", "identifier", "seriesId")

  /**
   * Each adapter is looked up from the Moshi instance once and reused for every read and write
   * this adapter performs.
   */
  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
      "duration")

  /**
   * One String adapter serves every String field, not only durationText.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "durationText")

  /**
   * The boxed Long type keeps startOfCredits nullable.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "startOfCredits")

  private val dynamicContentRatingsAdapter: JsonAdapter<List<DynamicContentRating>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DynamicContentRating::class.java),
      emptySet(), "dynamicContentRatings")

  private val advisoriesAdapter: JsonAdapter<List<Advisory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Advisory::class.java), emptySet(),
      "advisories")

  private val targetAudienceAdapter: JsonAdapter<TargetAudience?> =
      moshi.adapter(TargetAudience::class.java, emptySet(), "targetAudience")

  /**
   * Shared by contentRating, seasonNumber and episodeNumber, the three Int fields.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "contentRating")

  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "contentSegments")

  private val skipIntroMarkersAdapter: JsonAdapter<DownloadItem.SkipIntroMarkers?> =
      moshi.adapter(DownloadItem.SkipIntroMarkers::class.java, emptySet(), "skipIntroMarkers")

  /**
   * isKidsContent is the only field whose read value is checked for null in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isKidsContent")

  @Volatile
  private var constructorRef: Constructor<DownloadItem.DownloadMetadata.SeriesMetadata>? =
      null

  public override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("DownloadItem.DownloadMetadata.SeriesMetadata").append(')')
  }

  /**
   * Missing keys are allowed and take the class defaults, unknown keys are skipped, and a repeated
   * key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader):
      DownloadItem.DownloadMetadata.SeriesMetadata {
    // false is only a placeholder. If the key never appears, bit 26 stays set, and the defaults
    // constructor ignores this argument and applies the class default instead.
    var isKidsContent_: Boolean? = false

    // With all 32 bits set, every field counts as missing. Each read clears bit n for option n,
    // and the top three bits are never cleared because there are only 29 fields.
    var localMask0_ = -1
    reader.beginObject()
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
    var seasonNumber: Int? = null
    var episodeName: String? = null
    var episodeNumber: Int? = null
    var seasonEpisode: String? = null
    var seriesName: String? = null
    var providerSeriesId: String? = null
    var seriesTitleArtUrl: String? = null
    var pdpEndpoint: String? = null
    var skipIntroMarkers: DownloadItem.SkipIntroMarkers? = null
    var identifier: String? = null
    var seriesId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A value read as null still clears its bit, so an explicit JSON null is passed on
          // rather than being replaced by the default.
          duration = durationAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0, and each later branch clears the next bit. For example,
          // option 5 (title) uses 0xffffffdf, which clears bit 5 (value 32).
          localMask0_ = localMask0_ and 0xfffffffe.toInt()
        }
        1 -> {
          durationText = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffffd.toInt()
        }
        2 -> {
          imageUrl = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffffb.toInt()
        }
        3 -> {
          endpoint = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffff7.toInt()
        }
        4 -> {
          titleArtUrl = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffffef.toInt()
        }
        5 -> {
          title = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffffdf.toInt()
        }
        6 -> {
          providerVariantId = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffffbf.toInt()
        }
        7 -> {
          startOfCredits = longAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffff7f.toInt()
        }
        8 -> {
          certificate = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffeff.toInt()
        }
        9 -> {
          dynamicContentRatings = dynamicContentRatingsAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffdff.toInt()
        }
        10 -> {
          advisories = advisoriesAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffffbff.toInt()
        }
        11 -> {
          targetAudience = targetAudienceAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffff7ff.toInt()
        }
        12 -> {
          contentRating = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffefff.toInt()
        }
        13 -> {
          nodeId = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffdfff.toInt()
        }
        14 -> {
          uuid = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffffbfff.toInt()
        }
        15 -> {
          synopsis = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffff7fff.toInt()
        }
        16 -> {
          contentSegments = stringListAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffeffff.toInt()
        }
        17 -> {
          seasonNumber = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffdffff.toInt()
        }
        18 -> {
          episodeName = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfffbffff.toInt()
        }
        19 -> {
          episodeNumber = integerAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfff7ffff.toInt()
        }
        20 -> {
          seasonEpisode = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffefffff.toInt()
        }
        21 -> {
          seriesName = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffdfffff.toInt()
        }
        22 -> {
          providerSeriesId = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xffbfffff.toInt()
        }
        23 -> {
          seriesTitleArtUrl = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xff7fffff.toInt()
        }
        24 -> {
          pdpEndpoint = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfeffffff.toInt()
        }
        25 -> {
          skipIntroMarkers = skipIntroMarkersAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xfdffffff.toInt()
        }
        26 -> {
          isKidsContent_ = booleanAdapter.fromJson(reader)
          // A null here is rejected because the constructor takes a primitive boolean, as the
          // reflective signature below shows. Util.unexpectedNull builds the exception using the
          // reader's current path.
          if (isKidsContent_ == null) {
            throw Util.unexpectedNull("isKidsContent", "isKidsContent", reader)
          }

          localMask0_ = localMask0_ and 0xfbffffff.toInt()
        }
        27 -> {
          identifier = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xf7ffffff.toInt()
        }
        28 -> {
          seriesId = stringAdapter.fromJson(reader)
          localMask0_ = localMask0_ and 0xefffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together, skipName and skipValue discard the key and its whole value, including nested
          // objects, which keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    // endObject leaves the reader positioned just after this object, ready for whichever adapter
    // called this one.
    reader.endObject()
    // 0xe0000000 is the mask with exactly the low 29 bits cleared, meaning every field was read;
    // that is also why isKidsContent_ has passed its null check and the !! cannot fail. If only
    // duration and title arrive, the mask is -1 with bits 0 and 5 cleared, which differs, so the
    // else branch runs.
    if (localMask0_ == 0xe0000000.toInt()) {
      // All parameters with defaults are present, invoke the constructor directly.
      return DownloadItem.DownloadMetadata.SeriesMetadata(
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
          seasonNumber = seasonNumber,
          episodeName = episodeName,
          episodeNumber = episodeNumber,
          seasonEpisode = seasonEpisode,
          seriesName = seriesName,
          providerSeriesId = providerSeriesId,
          seriesTitleArtUrl = seriesTitleArtUrl,
          pdpEndpoint = pdpEndpoint,
          skipIntroMarkers = skipIntroMarkers,
          isKidsContent = isKidsContent_!!,
          identifier = identifier,
          seriesId = seriesId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DownloadItem.DownloadMetadata.SeriesMetadata> =
          this.constructorRef ?:
              DownloadItem.DownloadMetadata.SeriesMetadata::class.java.getDeclaredConstructor(
          Duration::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
              String::class.java, List::class.java, List::class.java, TargetAudience::class.java,
              Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              List::class.java, Int::class.javaObjectType, String::class.java,
              Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, DownloadItem.SkipIntroMarkers::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The listed types must match the declared constructor exactly, in this order: the 29
          // field types, then the Int mask, then the marker class. Otherwise
          // getDeclaredConstructor throws NoSuchMethodException, and nothing is cached.
          this.constructorRef = it }
      // Arguments follow constructor order. For each set bit in localMask0_, the constructor
      // discards the passed value and uses the default, and the trailing null fills the marker
      // slot. One Int mask is enough because there are fewer than 32 fields.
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
          seasonNumber,
          episodeName,
          episodeNumber,
          seasonEpisode,
          seriesName,
          providerSeriesId,
          seriesTitleArtUrl,
          pdpEndpoint,
          skipIntroMarkers,
          isKidsContent_,
          identifier,
          seriesId,
          localMask0_,
          null
      )
    }
  }

  /**
   * Key names here are string literals, separate from options, so renaming a JSON key means
   * changing both places.
   */
  public override fun toJson(writer: JsonWriter,
      value_: DownloadItem.DownloadMetadata.SeriesMetadata?) {
    // Nulls are refused here; callers that need a JSON null must use this adapter's nullSafe()
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("durationText")
    stringAdapter.toJson(writer, value_.durationText)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("endpoint")
    stringAdapter.toJson(writer, value_.endpoint)
    writer.name("titleArtUrl")
    stringAdapter.toJson(writer, value_.titleArtUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("providerVariantId")
    stringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("startOfCredits")
    longAdapter.toJson(writer, value_.startOfCredits)
    writer.name("certificate")
    stringAdapter.toJson(writer, value_.certificate)
    writer.name("dynamicContentRatings")
    dynamicContentRatingsAdapter.toJson(writer, value_.dynamicContentRatings)
    writer.name("advisories")
    advisoriesAdapter.toJson(writer, value_.advisories)
    writer.name("targetAudience")
    targetAudienceAdapter.toJson(writer, value_.targetAudience)
    writer.name("contentRating")
    integerAdapter.toJson(writer, value_.contentRating)
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("synopsis")
    stringAdapter.toJson(writer, value_.synopsis)
    writer.name("contentSegments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.name("seasonNumber")
    integerAdapter.toJson(writer, value_.seasonNumber)
    writer.name("episodeName")
    stringAdapter.toJson(writer, value_.episodeName)
    writer.name("episodeNumber")
    integerAdapter.toJson(writer, value_.episodeNumber)
    writer.name("seasonEpisode")
    stringAdapter.toJson(writer, value_.seasonEpisode)
    writer.name("seriesName")
    stringAdapter.toJson(writer, value_.seriesName)
    writer.name("providerSeriesId")
    stringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("seriesTitleArtUrl")
    stringAdapter.toJson(writer, value_.seriesTitleArtUrl)
    writer.name("pdpEndpoint")
    stringAdapter.toJson(writer, value_.pdpEndpoint)
    writer.name("skipIntroMarkers")
    skipIntroMarkersAdapter.toJson(writer, value_.skipIntroMarkers)
    writer.name("isKidsContent")
    booleanAdapter.toJson(writer, value_.isKidsContent)
    writer.name("identifier")
    stringAdapter.toJson(writer, value_.identifier)
    writer.name("seriesId")
    stringAdapter.toJson(writer, value_.seriesId)
    writer.endObject()
  }
}
