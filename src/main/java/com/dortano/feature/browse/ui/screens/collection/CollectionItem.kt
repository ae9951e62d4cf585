package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition

interface CollectionItem {
    val title: String?
    val description: String?
    val isEnabled: Boolean
    /**
     * Both reference and id are RailDefinition.ContentId values.
     */
    val reference: RailDefinition.ContentId?
    val id: RailDefinition.ContentId
}
