/*
 * Groups one nullable identifier string per named service; any of them may be null.
 */
package app.profiles.entity

/**
 * A plain data class with no serialization annotations; equality compares all nine fields.
 */
data class PersonaObfuscatedId(
    val freewheel: String?,
    val adProfiler: String?,
    val adSmart: String?,
    val adobeAnalytics: String?,
    val algolia: String?,
    val braze: String?,
    val conviva: String?,
    val mParticle: String?,
    val gaming: String?,
)
