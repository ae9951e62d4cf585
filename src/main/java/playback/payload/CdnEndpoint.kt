package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * The [url] of and the [cdn] from where the actual asset is streamed.
 */
sealed class CdnEndpoint {

    // Filled by Gson; reading a missing value throws.
    @SerializedName("url")
    private var urlValue: String? = null

    /**
     * Both values stay null until Gson fills them; url and cdn then throw if the JSON lacked
     * either field.
     */
    @SerializedName("cdn")
    private var cdnValue: String? = null

    val url: String
        get() = urlValue!!

    val cdn: String
        get() = cdnValue!!
}
