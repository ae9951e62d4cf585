package app.catalog.tile

/**
 * Value is compared against the type string of image templates.
 */
enum class ImageTheme(val value: String?) {
    Light("Light"),
    Dark("Dark"),

    /** Special theme value to point to no specific theme */
    Unknown(null),
}
