package app.cast.model

/**
 * Type of content being cast
 */
enum class CastVideoType(val value: String) {
    /**
     * LINEAR maps to "Live", not "Linear"; the name and value differ.
     */
    LINEAR("Live"),
    VOD("VOD"),
    SLE("SingleLiveEvent"),
    CLIP("Clip"),
    PREVIEW("Preview"),
    FER("FER"),
    OTHER("Other"),
}
