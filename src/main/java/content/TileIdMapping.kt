package content

import app.catalog.model.Tile
import app.tiles3.TrackableItem

/**
 * The UI tile id as the domain tile id, keeping the same raw value.
 */
fun TrackableItem.Id.toDomain(): Tile.Id = Tile.Id(value)
