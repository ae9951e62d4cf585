package ui.sizing

/** Indicates how precisely an image's size should match the requested size. */
enum class Precision {
    /** The image's size must match the requested size exactly. */
    EXACT,

    /** The image's size may differ from the requested size. */
    INEXACT,
}
