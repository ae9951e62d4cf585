package com.dortano.player.legacy.mapper

import com.selnelix.domain.node.entity.common.Rating
import player.model.BadgeType

/**
 * Exhaustive over the critic rating types, so a new type fails compilation until mapped here.
 */
fun Rating.CriticRatingType.toRatingIcon(): BadgeType =
    when (this) {
        Rating.CriticRatingType.Splat -> BadgeType.Splat
        Rating.CriticRatingType.Fresh -> BadgeType.Fresh
        Rating.CriticRatingType.CertifiedFresh -> BadgeType.CertifiedFresh
    }
