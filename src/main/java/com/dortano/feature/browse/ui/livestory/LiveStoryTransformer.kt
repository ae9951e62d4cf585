/*
 * Extension that rewrites a flow of group results while keeping its success and failure types
 * unchanged.
 */
package com.dortano.feature.browse.ui.livestory

import app.collections.group.GroupUiModel
import common.result.Result
import kotlinx.coroutines.flow.Flow

internal interface LiveStoryTransformer {
    fun Flow<Result<GroupUiModel, Throwable>>.transform(): Flow<Result<GroupUiModel, Throwable>>
}
