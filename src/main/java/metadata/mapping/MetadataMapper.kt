package metadata.mapping

import app.content.model.GenreImage
import app.content.model.SportsideLiveSupportWidget
import widget.dto.SportsideLiveSupportWidgetDto

/**
 * Missing genre or subgenre maps become empty maps, so consumers never handle null collections.
 */
fun SportsideLiveSupportWidgetDto.mapMetadata(): SportsideLiveSupportWidget {
    return SportsideLiveSupportWidget(
        homepageImage = this.image,
        genresWithImages = this.genres?.mapValues { entry ->
            GenreImage(
                image = entry.value.image,
                subgenres = entry.value.subgenres?.mapValues { subgenreEntry ->
                    subgenreEntry.value.image
                } ?: emptyMap(),
            )
        } ?: emptyMap(),
    )
}
