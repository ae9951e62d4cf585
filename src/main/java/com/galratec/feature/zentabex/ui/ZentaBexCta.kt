/*
 * Card action pairing one collection item with a chosen CTA set.
 */
package com.galratec.feature.zentabex.ui

import collections.cta.CollectionsCtaSetUiModel

internal data class ZentaBexCta(
    val item: ZentaBexCollectionUiModel.Item,
    val cta: CollectionsCtaSetUiModel,
) : ZentaBexAction.CardAction
