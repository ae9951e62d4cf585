/*
 * Lists comScore content media types, each with the integer code passed as mediaType.
 */
package app.comscore

internal enum class ContentType(val type: Int) {
    LongFormOnDemand(112),
    ShortFormOnDemand(111),
    Live(113),
    UserGeneratedLongFormOnDemand(122),
    UserGeneratedShortFormOnDemand(121),
    UserGeneratedLive(123),
    Bumper(199),
    Other(100)
}
