package playback.error

import app.playererror.PlayerErrorType
import com.dortano.ui.labels.LabelStringIds

/**
 * Playback error codes as the OVP reports them. [ovpErrorCode] is the code string an error carries
 * (AppError.code starts with it); [code] gives that string, or the entry's name when it has none.
 * Each entry is also the player's error catalogue entry: its [category], the player error [type]
 * and the labels of the error shown ([titleResId], [subtitleResId]).
 */
enum class DownloadErrorCode(
    val ovpErrorCode: String?,
    val category: Category = Category.Service,
    val type: PlayerErrorType = PlayerErrorType.Other,
    val titleResId: Int? = LabelStringIds.genericErrorTitle,
    val subtitleResId: Int = LabelStringIds.genericErrorMessage,
) {
    /** The OVP's OVP_00014 error; velletix live doesn't retry errors carrying this code. */
    Ovp00014("OVP_00014"),

    /** A downloaded item whose download is no longer on the device. */
    AssetNotDownloaded(null),

    /** The device has no connection (the player's "BLC:" codes). */
    NoNetwork(null, category = Category.Network, subtitleResId = LabelStringIds.networkErrorMessage),

    /** Any code with no entry of its own. */
    Default(null);

    fun code(): String = ovpErrorCode ?: name

    /** Whether the failure came from the network or from the service answering with an error. */
    enum class Category {
        Network,
        Service,
    }

    companion object {
        /** The entry whose OVP code [code] starts with; [Default] when none does. */
        fun fromCode(code: String?): DownloadErrorCode =
            entries.firstOrNull { entry -> entry.ovpErrorCode != null && code?.startsWith(entry.ovpErrorCode) == true }
                ?: Default
    }
}
