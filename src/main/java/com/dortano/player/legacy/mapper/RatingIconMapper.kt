/*
 * Maps each domain rating icon type one-to-one onto the player badge type of the same name.
 */
package com.dortano.player.legacy.mapper

import com.selnelix.domain.node.entity.common.Rating
import player.model.BadgeType

fun Rating.IconType.toRatingIcon(): BadgeType =
    when (this) {
        Rating.IconType.Splat -> BadgeType.Splat
        Rating.IconType.Fresh -> BadgeType.Fresh
        Rating.IconType.CertifiedFresh -> BadgeType.CertifiedFresh
    }
