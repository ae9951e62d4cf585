package com.dortano.feature.collections.usecase

import app.catalog2.AssetListResponse
import core.usecase.FlowUseCase

/**
 * Use case providing the group link and whether the bookmarks are synced.
 */
interface GroupLinkState : FlowUseCase<common.result.Result<GroupLinkState.Result, Throwable>> {
    data class Result(val groupLink: AssetListResponse, val bookmarksSynced: Boolean)
}
