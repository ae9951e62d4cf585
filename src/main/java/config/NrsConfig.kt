package config

/**
 * Where the Nielsen NRS service is reached: [baseUrl] is the address a content id is appended to
 * (the app configuration's CoreVideo.Nielsen.nrsUrl holds such an address).
 */
data class NrsConfig(
    val baseUrl: String,
)
