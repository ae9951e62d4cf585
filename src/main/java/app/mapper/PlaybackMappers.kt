/*
 * Converts call-to-action DTOs: toTimelineDomain maps the required behaviour through
 * toPlayableDomain, which maps an optional follow-up behaviour through toChildDomain, while action
 * and content types are decoded by enum name.
 */
package app.mapper

import app.asset2.AssetType
import app.asset2.Behaviour
import app.asset2.BehaviourOnSuccess
import app.asset2.CallToAction
import app.asset2.EntryPoint
import app.asset2.LabelParameters
import playback.dto.CtaDto
import playback.dto.ActionType
import playback.dto.BehaviourDto
import playback.dto.BehaviourOnSuccessDto
import playback.dto.ContentType2
import playback.dto.LabelParametersDto

fun ActionType.toMediaType(): EntryPoint =
    EntryPoint.valueOf(name)

/**
 * action has no null check and must match an EntryPoint name; the DTO's id becomes contentId.
 */
fun BehaviourDto.toPlayableDomain(): Behaviour =
    Behaviour(
        action = action.toMediaType(),
        behaviourOnSuccess = behaviourOnSuccess?.toChildDomain(),
        contentId = id,
        providerSeriesId = providerSeriesId,
        pvid = pvid,
        slug = slug,
        type = type?.toPlayMode(),
        uuid = uuid,
    )

/**
 * Same conversions as toPlayableDomain but without contentId or uuid.
 */
fun BehaviourOnSuccessDto.toChildDomain(): BehaviourOnSuccess =
    BehaviourOnSuccess(
        action = action.toMediaType(),
        providerSeriesId = providerSeriesId,
        pvid = pvid,
        slug = slug,
        type = type?.toPlayMode(),
    )

fun ContentType2.toPlayMode(): AssetType =
    AssetType.valueOf(name)

fun LabelParametersDto.toCaptionDomain(): LabelParameters =
    LabelParameters(
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
    )

/**
 * parentBehaviour is passed through unconverted, unlike behaviour; renderHint reuses toFlagsDomain
 * from the metadata mappers.
 */
fun CtaDto.toTimelineDomain(): CallToAction =
    CallToAction(
        behaviour = behaviour.toPlayableDomain(),
        order = order,
        labelKey = labelKey,
        labelParameters = labelParameters?.toCaptionDomain(),
        parentBehaviour = parentBehaviour,
        renderHint = renderHint?.toFlagsDomain(),
        selected = selected,
    )
