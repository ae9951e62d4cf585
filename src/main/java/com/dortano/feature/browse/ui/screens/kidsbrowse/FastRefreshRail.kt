/*
 * CtaSet case holding a visibility flag plus the typed page and rail identifiers it applies to.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.group.GroupUiModel
import app.collections.ui.CollectionMeta

data class FastRefreshRail(
    val isVisible: Boolean,
    val pageId: GroupUiModel.GroupId,
    val railId: CollectionMeta.Id,
) : CtaSet
