package com.dortano.feature.browse.ui.screens.group

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface GroupDetailHeader {
    /**
     * Indicates whether the data is currently being fetched or processed.
     */
    val isLoading: Boolean

    val title: String?

    val subtitle: String

    val groupId: String?

    val description: String?

    /**
     * Identifies the rail whose content this header describes.
     */
    val railId: RailDefinition.ContentId?
}
