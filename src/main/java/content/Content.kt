package content

import com.dortano.backend.sections.dto.ChannelDto
import com.dortano.backend.sections.dto.DurationDto
import com.dortano.backend.sections.dto.FormatsDto
import com.dortano.backend.sections.dto.GenreDto
import com.dortano.backend.sections.dto.GenreListDto
import com.dortano.backend.sections.dto.ImageDto
import com.dortano.backend.sections.dto.PlacementTagsDto
import com.dortano.backend.sections.dto.RenderHintDto

/**
 * A node of a sections payload. Every node has an id and a type; the asset fields are read only
 * from the nodes that carry them, and the others answer null.
 */
interface Content {
    val id: String
    val type: ContentType
    val slug: String? get() = null
    val title: String? get() = null
    val sectionNavigation: String? get() = null
    val classification: String? get() = null
    val genres: List<GenreDto>? get() = null
    val genreList: List<GenreListDto>? get() = null
    val images: List<ImageDto>? get() = null
    val ottCertificate: String? get() = null
    val synopsis: String? get() = null
    val description: String? get() = null
    val channel: ChannelDto? get() = null
    val formats: FormatsDto? get() = null
    val closedCaptioned: Boolean? get() = null
    val subtitled: Boolean? get() = null
    val duration: DurationDto? get() = null
    val editorialWarningText: String? get() = null
    val programmeUuid: String? get() = null
    val seriesUuid: String? get() = null
    val renderHint: RenderHintDto? get() = null
    val ratingPercentage: Float? get() = null
    val placementTags: List<PlacementTagsDto>? get() = null
    val contentSegments: List<String>? get() = null
    val playbackMethod: PlaybackMethod? get() = null
}
