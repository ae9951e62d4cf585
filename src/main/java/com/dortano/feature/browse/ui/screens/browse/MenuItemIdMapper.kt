package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.GroupUiModel

/** Extracts the id from the group model. */
internal object MenuItemIdMapper : (GroupUiModel) -> GroupUiModel.GroupId {
    /**
     * Returns the model's own id, so a menu item is identified by its group rather than by any
     * separate key.
     */
    override fun invoke(model: GroupUiModel): GroupUiModel.GroupId = model.id
}
