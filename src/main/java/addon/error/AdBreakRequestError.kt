package addon.error

/** A failed ad-break request, carrying the message and the HTTP status when there was one. */
typealias AdBreakRequestError = StatusCodeException
