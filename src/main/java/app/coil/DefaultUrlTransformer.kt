package app.coil

import com.dortano.ui.coil.urltransformer.UrlTransformerKey

/**
 * Default [UrlTransformerKey].
 */
object DefaultUrlTransformer : UrlTransformerKey
