/*
 * Converts content-experience and service DTOs to asset2 domain types, mapping nested DTOs through
 * their own mappers and enums by constant name.
 */
package app.mapper

import app.asset2.ContentExperience
import app.asset2.HttpMethod
import app.asset2.Service
import app.asset2.PlaybackMethod as AssetPlaybackMethod
import app.playback.dto.ContentExperienceDto
import app.playback.dto.PlaybackMethod
import app.playback.dto.ServiceDto

fun ContentExperienceDto.toAssetDomain(): ContentExperience =
    ContentExperience(
        id = id,
        service = service?.toMetaDomain(),
    )

/**
 * Enum valueOf matches by name, so a constant absent from HttpMethod throws
 * IllegalArgumentException instead of yielding null.
 */
fun ServiceDto.Method.toStatusDomain(): HttpMethod =
    HttpMethod.valueOf(name)

fun PlaybackMethod.toKindDomain(): AssetPlaybackMethod =
    AssetPlaybackMethod.valueOf(name)

fun ServiceDto.toMetaDomain(): Service =
    Service(
        href = href,
        method = method?.toStatusDomain(),
        rel = rel,
        templated = templated,
        type = type,
    )
