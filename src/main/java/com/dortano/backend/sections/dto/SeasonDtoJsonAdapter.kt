/*
 * Converts SeasonDto to and from JSON objects with Moshi, using one key per constructor property.
 * Construction builds one delegate adapter per distinct value type. fromJson walks the object's
 * keys, matches each against a fixed name table and hands the value to the matching delegate, and
 * builds the DTO only after the whole object is read. toJson writes the same properties in the
 * same order. Required fields are checked twice: once for an explicit JSON null while reading, and
 * once for absence after the object closes.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeasonDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SeasonDto>() {
  /**
   * Each name's position is the index selectName returns, and fromJson's branches depend on it.
   * For example, "id" is 0 and "providerSeriesId" is 19, so inserting or reordering a name here
   * shifts every case after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug", "sectionNavigation", "classification", "genres",
      "genreList", "images", "ottCertificate", "description", "synopsis", "channel", "episodes",
      "formats", "number", "seasonId", "seasonUuid", "seriesId", "providerSeriesId", "providerSeasonId",
      "seriesName", "renderHint", "ratingPercentage", "placementTags", "contentSegments", "episodeCount")

  /**
   * Also reused for providerSeriesId. It still returns null for a JSON null, so the elvis checks
   * in fromJson are what reject an explicit null for these required Strings.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * Shared by every nullable String property, from title through seriesName. One String adapter
   * serves them all; only the declared nullability differs from idAdapter.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * Types.newParameterizedType builds the List-of-element type at runtime, because a class literal
   * alone would lose the element type the delegate needs. The other list adapters follow the same
   * pattern.
   */
  private val genresAdapter: JsonAdapter<List<com.dortano.backend.sections.dto.GenreDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, com.dortano.backend.sections.dto.GenreDto::class.java),
      emptySet(), "genres")

  private val genreListAdapter: JsonAdapter<List<com.dortano.backend.sections.dto.GenreListDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, com.dortano.backend.sections.dto.GenreListDto::class.java),
      emptySet(), "genreList")

  private val imagesAdapter: JsonAdapter<List<com.dortano.backend.sections.dto.ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, com.dortano.backend.sections.dto.ImageDto::class.java),
      emptySet(), "images")

  private val channelAdapter: JsonAdapter<com.dortano.backend.sections.dto.ChannelDto?> =
      moshi.adapter(com.dortano.backend.sections.dto.ChannelDto::class.java, emptySet(), "channel")

  private val episodesAdapter: JsonAdapter<List<com.dortano.backend.sections.dto.EpisodeDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, com.dortano.backend.sections.dto.EpisodeDto::class.java),
      emptySet(), "episodes")

  private val formatsAdapter: JsonAdapter<com.dortano.backend.sections.dto.FormatsDto?> =
      moshi.adapter(com.dortano.backend.sections.dto.FormatsDto::class.java, emptySet(), "formats")

  /**
   * Uses the boxed Integer class so a JSON null can come back as a Kotlin null rather than a
   * primitive. Also reused for episodeCount.
   */
  private val numberAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "number")

  private val renderHintAdapter: JsonAdapter<com.dortano.backend.sections.dto.RenderHintDto?> =
      moshi.adapter(com.dortano.backend.sections.dto.RenderHintDto::class.java, emptySet(),
      "renderHint")

  private val ratingPercentageAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "ratingPercentage")

  private val placementTagsAdapter: JsonAdapter<List<com.dortano.backend.sections.dto.PlacementTagsDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, com.dortano.backend.sections.dto.PlacementTagsDto::class.java),
      emptySet(), "placementTags")

  private val contentSegmentsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentSegments")

  /**
   * The capacity of 31 is exactly the length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 9 for the name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SeasonDto").append(')')
  }

  override fun fromJson(reader: JsonReader): SeasonDto {
      // Every property starts as a null local. After the loop, null means the key never appeared
      // or, for nullable fields, appeared as null.
      var id: String? = null
      var type: ContentType? = null
      var title: String? = null
      var slug: String? = null
      var sectionNavigation: String? = null
      var classification: String? = null
      var genres: List<com.dortano.backend.sections.dto.GenreDto>? = null
      var genreList: List<com.dortano.backend.sections.dto.GenreListDto>? = null
      var images: List<com.dortano.backend.sections.dto.ImageDto>? = null
      var ottCertificate: String? = null
      var description: String? = null
      var synopsis: String? = null
      var channel: com.dortano.backend.sections.dto.ChannelDto? = null
      var episodes: List<com.dortano.backend.sections.dto.EpisodeDto>? = null
      var formats: com.dortano.backend.sections.dto.FormatsDto? = null
      var number: Int? = null
      var seasonId: String? = null
      var seasonUuid: String? = null
      var seriesId: String? = null
      var providerSeriesId: String? = null
      var providerSeasonId: String? = null
      var seriesName: String? = null
      var renderHint: com.dortano.backend.sections.dto.RenderHintDto? = null
      var ratingPercentage: Float? = null
      var placementTags: List<com.dortano.backend.sections.dto.PlacementTagsDto>? = null
      var contentSegments: List<String>? = null
      var episodeCount: Int? = null
      // The reader must be positioned at the start of an object, or Moshi throws here.
      reader.beginObject()
      // A key seen twice is read twice, and the later value overwrites the earlier one.
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // An index of -1 means the key is not in options. Skipping the name and the
                  // whole value, including any nested object or array, lets unknown keys pass
                  // without failing.
                  reader.skipName()
                  reader.skipValue()
              }

              // A required field that is present but null fails here with unexpectedNull. One that
              // is absent fails with missingProperty after the loop, so the two errors tell the
              // cases apart.
              0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
              1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
              2 -> title = titleAdapter.fromJson(reader)
              3 -> slug = titleAdapter.fromJson(reader)
              4 -> sectionNavigation = titleAdapter.fromJson(reader)
              5 -> classification = titleAdapter.fromJson(reader)
              6 -> genres = genresAdapter.fromJson(reader)
              // An empty array is accepted and yields an empty list; only null fails.
              7 -> genreList = genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("genreList",
                  "genreList", reader)

              8 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
                  reader)

              9 -> ottCertificate = titleAdapter.fromJson(reader)
              10 -> description = titleAdapter.fromJson(reader)
              11 -> synopsis = titleAdapter.fromJson(reader)
              12 -> channel = channelAdapter.fromJson(reader)
              13 -> episodes = episodesAdapter.fromJson(reader)
              14 -> formats = formatsAdapter.fromJson(reader)
              15 -> number = numberAdapter.fromJson(reader)
              16 -> seasonId = titleAdapter.fromJson(reader)
              17 -> seasonUuid = titleAdapter.fromJson(reader)
              18 -> seriesId = titleAdapter.fromJson(reader)
              19 -> providerSeriesId =
              idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("providerSeriesId",
                      "providerSeriesId", reader)
              20 -> providerSeasonId = titleAdapter.fromJson(reader)
              21 -> seriesName = titleAdapter.fromJson(reader)
              22 -> renderHint = renderHintAdapter.fromJson(reader)
              23 -> ratingPercentage = ratingPercentageAdapter.fromJson(reader)
              24 -> placementTags = placementTagsAdapter.fromJson(reader)
              25 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
              26 -> episodeCount = numberAdapter.fromJson(reader)
              else -> {
              }
          }
      }
      // Consumes the closing brace, leaving the reader just after this object so a caller reading
      // an enclosing structure can continue.
      reader.endObject()
      // Missing required fields are detected only here, after the whole object has been consumed.
      // For example, a body with id, type, genreList and images but no providerSeriesId reads
      // fully and then throws for providerSeriesId. Arguments are evaluated in order, so if
      // several are missing, id is reported first.
      return SeasonDto(
          id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
          type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
          title = title,
          slug = slug,
          sectionNavigation = sectionNavigation,
          classification = classification,
          genres = genres,
          genreList = genreList ?: throw JsonUtil.missingProperty("genreList", "genreList", reader),
          images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
          ottCertificate = ottCertificate,
          description = description,
          synopsis = synopsis,
          channel = channel,
          episodes = episodes,
          formats = formats,
          number = number,
          seasonId = seasonId,
          seasonUuid = seasonUuid,
          seriesId = seriesId,
          providerSeriesId = providerSeriesId ?: throw JsonUtil.missingProperty("providerSeriesId",
              "providerSeriesId", reader),
          providerSeasonId = providerSeasonId,
          seriesName = seriesName,
          renderHint = renderHint,
          ratingPercentage = ratingPercentage,
          placementTags = placementTags,
          contentSegments = contentSegments,
          episodeCount = episodeCount
      )
  }

  /**
   * Rejects a null value outright; callers needing nullable output must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SeasonDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Null properties go through the same delegates and are written as null tokens. Whether such
      // keys appear in the output depends on the writer's serializeNulls setting.
      writer.beginObject()
      writer.name("id")
      idAdapter.toJson(writer, value_.id)
      writer.name("type")
      typeAdapter.toJson(writer, value_.type)
      writer.name("title")
      titleAdapter.toJson(writer, value_.title)
      writer.name("slug")
      titleAdapter.toJson(writer, value_.slug)
      writer.name("sectionNavigation")
      titleAdapter.toJson(writer, value_.sectionNavigation)
      writer.name("classification")
      titleAdapter.toJson(writer, value_.classification)
      writer.name("genres")
      genresAdapter.toJson(writer, value_.genres)
      writer.name("genreList")
      genreListAdapter.toJson(writer, value_.genreList)
      writer.name("images")
      imagesAdapter.toJson(writer, value_.images)
      writer.name("ottCertificate")
      titleAdapter.toJson(writer, value_.ottCertificate)
      writer.name("description")
      titleAdapter.toJson(writer, value_.description)
      writer.name("synopsis")
      titleAdapter.toJson(writer, value_.synopsis)
      writer.name("channel")
      channelAdapter.toJson(writer, value_.channel)
      writer.name("episodes")
      episodesAdapter.toJson(writer, value_.episodes)
      writer.name("formats")
      formatsAdapter.toJson(writer, value_.formats)
      writer.name("number")
      numberAdapter.toJson(writer, value_.number)
      writer.name("seasonId")
      titleAdapter.toJson(writer, value_.seasonId)
      writer.name("seasonUuid")
      titleAdapter.toJson(writer, value_.seasonUuid)
      writer.name("seriesId")
      titleAdapter.toJson(writer, value_.seriesId)
      writer.name("providerSeriesId")
      idAdapter.toJson(writer, value_.providerSeriesId)
      writer.name("providerSeasonId")
      titleAdapter.toJson(writer, value_.providerSeasonId)
      writer.name("seriesName")
      titleAdapter.toJson(writer, value_.seriesName)
      writer.name("renderHint")
      renderHintAdapter.toJson(writer, value_.renderHint)
      writer.name("ratingPercentage")
      ratingPercentageAdapter.toJson(writer, value_.ratingPercentage)
      writer.name("placementTags")
      placementTagsAdapter.toJson(writer, value_.placementTags)
      writer.name("contentSegments")
      contentSegmentsAdapter.toJson(writer, value_.contentSegments)
      writer.name("episodeCount")
      numberAdapter.toJson(writer, value_.episodeCount)
      writer.endObject()
  }
}
