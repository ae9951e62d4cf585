/*
 * BrowseEvent with a visibility flag and typed page and rail ids; data class equality compares all
 * three.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.GroupUiModel
import app.collections.ui.CollectionMeta
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class FastRefreshRail(
    val isVisible: Boolean,
    val pageId: GroupUiModel.GroupId,
    val railId: CollectionMeta.Id,
) : BrowseEvent
