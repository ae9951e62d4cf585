package metadata.mapping

import app.content.model.GenreImage
import app.content.model.SportsideLiveSupportWidget
import widget.dto.SportsideLiveSupportWidgetDto

/**
 * Missing genre or subgenre maps become empty maps, so consumers never handle null collections.
 */
fun SportsideLiveSupportWidgetDto.mapMetadata(): SportsideLiveSupportWidget {
    return SportsideLiveSupportWidget(
        defaultImage = this.image,
        genres = this.genres?.mapValues { entry ->
            GenreImage(
                image = entry.value.image,
                // The domain map holds only subgenres that have an image; a lookup of one without an
                // image finds nothing either way.
                subgenres = entry.value.subgenres?.mapNotNull { subgenreEntry ->
                    subgenreEntry.value.image?.let { subgenreEntry.key to it }
                }?.toMap() ?: emptyMap(),
            )
        } ?: emptyMap(),
    )
}
