package app.content5

import app.apiresult.Result
import app.widget.template.DorriLorDto
import viewing.pin.GarveTiaService

/**
 * Content repository backed by [GarveTiaService].
 */
class ContentRepository(
    private val api: GarveTiaService,
) {
    /**
     * Fetches the content with the given slug.
     */
    suspend fun fetchBySlug(slug: String): Result<DorriLorDto, Throwable> {
        // The service result is passed through unchanged, with no mapping or caching.
        return api.getProductsGarveTia(slug)
    }
}
