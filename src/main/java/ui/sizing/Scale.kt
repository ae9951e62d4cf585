package ui.sizing

/**
 * Indicates how an image should be scaled to fit inside the image's container.
 */
enum class Scale {
    /** Fill the destination. */
    FILL,

    /** Fit the entire image within the destination. */
    FIT,
}
