/*
 * Function object that extracts the group id from a GroupUiModel.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.group.GroupUiModel

private object TileIdMapper : (GroupUiModel) -> GroupUiModel.GroupId {

    override fun invoke(it: GroupUiModel): GroupUiModel.GroupId = it.id
}
