package app.advert.error

import ads.model3.Ad
import ads.model3.AdBreak

/**
 * Represents an Exception that has occurred while handling adverts.
 *
 * @property type [ErrorType] Represents the type of Error.
 */
class AdvertException(
    private val type : ErrorType,
    override val message : String?,
    advert : Ad? = null,
    adBreak : AdBreak? = null,
    override val cause : Throwable? = null
) : Exception(message, cause) {

    /**
     * Only type and message are rendered; the cause is left out, and the advert and break
     * arguments are never stored, so they never appear.
     */
    override fun toString() : String {
        return "${AdvertException::class.simpleName}: $type: $message"
    }

    /**Holds the different types of advert errors.*/
    enum class ErrorType {
        /**Is thrown when we have an error initialising the Ads*/
        IntialisationError,

        /**Is thrown when the Network fails*/
        NetworkError,

        /**Is thrown when we're unable to parse an advert's properties correctly*/
        FailedToParseAdvert,

        /**Is thrown when no Ads are returned*/
        NoAdvertsReturned,

        /**Is thrown when an advert has an incorrect media format*/
        IncorrectMediaFormat
    }
}
