/*
 * Gson-bound playback format block in which each field stays null when its JSON key is absent;
 * OvpVideoFormat subclasses it to add colourSpace.
 */
package playback.payload

import com.google.gson.annotations.SerializedName
import ovp.playback.AssetAudio
import ovp.playback.AssetPlaybackInfo
import ovp.playback.AssetSubtitles
import ovp.playback.AudioCodec
import ovp.playback.ContainerFormat

/**
 * General [transport], [protection], video codec, audio codec and [container] information.
 */
open class OvpFormat {

    @SerializedName("transport")
    var transport: AssetAudio? = null

    @SerializedName("protection")
    var protection: AssetSubtitles? = null

    /**
     * Gson fills this field from the JSON key vcodec, not from the property name.
     */
    @SerializedName("vcodec")
    var videoCodec: AssetPlaybackInfo? = null

    @SerializedName("acodec")
    var audioCodec: AudioCodec? = null

    @SerializedName("container")
    var container: ContainerFormat? = null
}
