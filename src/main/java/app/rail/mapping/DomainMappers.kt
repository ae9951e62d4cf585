/*
 * Converts rail identifiers and text between plain strings, domain types and collection UI types.
 */
package app.rail.mapping

import app.catalog.model.RailDefinition
import app.collections.ui.CollectionMeta

internal fun String.toDomainId(): RailDefinition.ContentId = RailDefinition.ContentId.create(this)
internal fun String.toDomainText(): String = RailDefinition.AtomId.normalize(this)

/**
 * Carries the domain id's raw value into the UI id unchanged.
 */
internal fun RailDefinition.ContentId.toUiLabel(): CollectionMeta.Id = CollectionMeta.Id(value)
internal fun String.toUiText(): CollectionMeta.AtomId = CollectionMeta.AtomId(this)
