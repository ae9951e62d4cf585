package ovp.playback

/**
 * The common body of every playout request (device, client capabilities, pin, rating, concurrency
 * version, experience): the request factory builds it as a [PlaybackRequest] and each request type
 * copies it through PlaybackRequest's secondary constructor.
 */
typealias PlayRequestCommonParams = PlaybackRequest
