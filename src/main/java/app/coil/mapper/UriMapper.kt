package app.coil.mapper

import android.net.Uri
import coil3.request.Options
import coil3.toCoilUri

/**
 * Support [Uri] objects loaded using Coil.
 */
class UriMapper : Mapper<Uri, coil3.Uri> {

    /**
     * Android Uri converted directly with Coil's conversion, with no validation.
     */
    override fun map(data: Uri, options: Options) = data.toCoilUri()
}
