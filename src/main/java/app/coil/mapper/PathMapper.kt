package app.coil.mapper

import coil3.Uri
import coil3.request.Options
import okio.Path

/**
 * Maps [Path] objects to `file` URIs.
 */
class PathMapper : Mapper<Path, Uri> {

    /**
     * The path's string form becomes the URI path, unchanged.
     */
    override fun map(data: Path, options: Options) = Uri("file", path = data.toString())
}
