/*
 * Converts badging, fact, rating and video-format DTOs to domain types; toPageDomain assembles
 * Badging2 from the link, action, badge and tag mappers below.
 */
package app.mapper

import app.asset2.Badging2
import app.asset2.Fact
import app.asset2.FanCriticRating2
import app.asset2.LiveBadging
import app.asset2.TuneInBadging
import app.asset2.UpsellBadging
import app.asset2.VideoFormat2
import app.playback.dto.ActionDto
import app.playback.dto.BadgeDto
import app.playback.dto.BadgingDto
import app.playback.dto.FactDto
import app.playback.dto.FanCriticRatingDto
import app.playback.dto.LinkDto
import app.playback.dto.TagDto

/**
 * Each optional part stays null when absent; a null videoFormats list stays null while an empty
 * one maps to an empty list, and audioTracks and videoBadging pass through unconverted.
 */
fun BadgingDto.toPageDomain(): Badging2 =
    Badging2(
        audioTracks = audioTracks,
        availabilityTagLine = availabilityTagLine,
        liveBadging = liveBadging?.toLinkDomain(),
        tuneInBadging = tuneInBadging?.toActionDomain(),
        upsellBadging = upsellBadging?.toBadgeDomain(),
        videoBadging = videoBadging,
        videoFormats = videoFormats?.map { it.toTagDomain() },
    )

/**
 * The image goes through toVersionDomain, so an unknown area or type name there throws and fails
 * the whole fact.
 */
fun FactDto.toSectionDomain(): Fact =
    Fact(
        image = image?.toVersionDomain(),
        text = text,
    )

fun FanCriticRatingDto.toImageDomain(): FanCriticRating2 =
    FanCriticRating2(
        criticScore = criticScore,
        fanScore = fanScore,
        source = source,
    )

fun LinkDto.toLinkDomain(): LiveBadging =
    LiveBadging(
        message = message,
        value = value,
    )

fun ActionDto.toActionDomain(): TuneInBadging =
    TuneInBadging(
        message = message,
        renderHint = renderHint,
        value = value,
    )

fun BadgeDto.toBadgeDomain(): UpsellBadging =
    UpsellBadging(
        enabled = enabled,
    )

fun TagDto.toTagDomain(): VideoFormat2 =
    VideoFormat2(
        videoFormat = videoFormat,
        colourSpaces = colourSpaces,
    )
