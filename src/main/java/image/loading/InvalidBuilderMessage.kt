/*
 * Supplies a log message, built only when invoked, that names the builder's runtime class.
 */
package image.loading

import app.imageloader.LogoImageRequestBuilder

class InvalidBuilderMessage(
    private val builder: LogoImageRequestBuilder,
) : Function0<String> {
    override fun invoke() = "Invalid builder ${builder.javaClass}"
}
