package app.coil.mapper

import coil3.Uri
import coil3.request.Options
import coil3.toUri

/**
 * Support string representations of URIs loaded using Coil.
 */
class StringMapper : Mapper<String, Uri> {

    /**
     * The string is parsed as given; a malformed one is not rejected here.
     */
    override fun map(data: String, options: Options) = data.toUri()
}
