package ovp.playback

import com.google.gson.annotations.SerializedName

/**
 * Supported colour spaces
 */
enum class ColorSpace {

    /**
     * Constant to identify Dolby Vision video stream color space
     */
    @SerializedName("DolbyVision8.1")
    DOLBY_VISION8_1,

    /**
     * Constant to identify Dolby Vision video stream color space
     */
    @SerializedName("DolbyVision")
    DOLBY_VISION,

    /**
     * Constant to identify HDR10 video stream color space
     */
    HDR10,

    /**
     * Constant to identify SDR video stream color space
     */
    SDR,

    /**
     * Constant to identify Hybrid Log-Gamma video stream space.
     */
    HLG
}
