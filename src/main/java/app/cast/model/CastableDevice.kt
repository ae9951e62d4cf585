package app.cast.model

/**
 * Any suitable cast candidate
 */
data class CastableDevice(
    val id: String,
    val name: String,
)
