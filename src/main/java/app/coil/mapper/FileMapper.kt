package app.coil.mapper

import coil3.Uri
import coil3.request.Options
import java.io.File

/**
 * Maps [File] objects to `file` URIs.
 */
class FileMapper : Mapper<File, Uri> {

    /**
     * Uses the path as given, so relative paths stay relative.
     */
    override fun map(data: File, options: Options) = Uri("file", path = data.path)
}
