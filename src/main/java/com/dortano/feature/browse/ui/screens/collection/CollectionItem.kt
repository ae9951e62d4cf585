package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition

interface CollectionItem {
    val title: String?
    val description: String?
    val isEnabled: Boolean
    /**
     * Both reference and id are RailDefinition.RefId values.
     */
    val reference: RailDefinition.RefId
    val id: RailDefinition.RefId
}
