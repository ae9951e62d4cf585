package rail

import app.catalog.model.RailDefinition
import app.collections.ui.CollectionMeta

/**
 * The UI rail id as the domain rail content id, keeping the same raw value.
 */
fun CollectionMeta.Id.toDomainId(): RailDefinition.ContentId = RailDefinition.ContentId.create(value)
