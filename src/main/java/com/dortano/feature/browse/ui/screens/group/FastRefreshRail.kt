/*
 * A group detail event that says whether one rail is visible, and identifies it by its group page
 * id and rail id.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented

import app.collections.group.GroupUiModel

import app.collections.ui.CollectionMeta

@Instrumented
internal data class FastRefreshRail(
    val isVisible: Boolean,
    val pageId: GroupUiModel.GroupId,
    val railId: CollectionMeta.Id,
) : GroupDetailEvent
