package playback.error

/**
 * Playback error codes as the OVP reports them. [ovpErrorCode] is the code string an error carries
 * (AppError.code starts with it); [code] gives that string, or the entry's name when it has none.
 */
enum class DownloadErrorCode(val ovpErrorCode: String?) {
    /** The OVP's OVP_00014 error; velletix live doesn't retry errors carrying this code. */
    Ovp00014("OVP_00014"),

    /** A downloaded item whose download is no longer on the device. */
    AssetNotDownloaded(null);

    fun code(): String = ovpErrorCode ?: name
}
