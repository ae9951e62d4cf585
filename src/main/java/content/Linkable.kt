package content

import com.dortano.backend.sections.dto.SectionsLinksDto

/** A sections node (rail, group, banner set) that may carry links to fetch its contents. */
interface Linkable : Content {
    val links: SectionsLinksDto? get() = null
}
