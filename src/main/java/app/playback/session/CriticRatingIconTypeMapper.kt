package app.playback.session

import com.selnelix.domain.node.entity.common.Rating
import player.model.BadgeType

/**
 * Maps a critic rating icon to the badge the player HUD shows for it. Exhaustive when, so a new
 * icon type will not compile until a badge is chosen.
 */
internal object CriticRatingIconTypeMapper {

    fun toBadgeType(iconType: Rating.IconType): BadgeType = when (iconType) {
        Rating.IconType.Splat -> BadgeType.Splat
        Rating.IconType.Fresh -> BadgeType.Fresh
        Rating.IconType.CertifiedFresh -> BadgeType.CertifiedFresh
    }
}
