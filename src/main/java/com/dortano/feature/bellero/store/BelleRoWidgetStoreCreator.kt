package com.dortano.feature.bellero.store

import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import ratings2.BelleRo
import widget.dto.BelleRoDto

/**
 * The rating logos' widget store that BelleRoRepositoryImpl reads: the widget is decoded as
 * BelleRoDto, kept on disk, and read as BelleRo.
 */
class BelleRoWidgetStoreCreator {
    fun createStore(widgetStoreFactory: WidgetStoreFactory2): WidgetStore2<BelleRoDto, BelleRo> =
        widgetStoreFactory.create(
            serializer = serializer<BelleRoDto>(),
            domainMapper = { dto -> dto.toBelleRo() },
            persist = true,
        )
}

/**
 * Critic icons: splat, fresh and certified fresh; an empty certified fresh URL means none (classifyRating
 * then never answers CertifiedFresh). Fan icons have no certified fresh slot.
 */
internal fun BelleRoDto.toBelleRo(): BelleRo = BelleRo(
    criticIcons = BelleRo.Icons(
        lowRatingUrl = ratingLowIconUrl,
        highRatingUrl = ratingHighIconUrl,
        freshRatingUrl = ratingCertifiedFreshIconUrl.ifEmpty { null },
    ),
    fanIcons = BelleRo.Icons(
        lowRatingUrl = fanRatingLowIconUrl,
        highRatingUrl = fanRatingHighIconUrl,
        freshRatingUrl = null,
    ),
)
