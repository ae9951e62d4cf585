/*
 * Holds a Gson-deserialized asset payload and exposes its format fields and endpoints through
 * read-only properties.
 */
package playback.assets

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import ovp.playback.AssetAudio
import ovp.playback.AssetPlaybackInfo
import ovp.playback.AssetSubtitles
import ovp.playback.AudioCodec
import ovp.playback.ContainerFormat
import playback.payload.CdnEndpoint
import playback.payload.OvpAssetPayload
import playback.payload.OvpFormat

@Instrumented
open class AssetHolder<F: OvpFormat, E: CdnEndpoint> {
    /**
     * Read before Gson fills it, any property throws UninitializedPropertyAccessException.
     */
    @SerializedName("asset")
    lateinit var assetPayload: OvpAssetPayload<F, E>
    /**
     * Throws if the format or the audio codec is null; properties with a nullable type return null
     * instead.
     */
    val metadata: AudioCodec get() = assetPayload.format!!.audioCodec!!
    val license: ContainerFormat? get() = assetPayload.format?.container
    val subtitles: AssetSubtitles? get() = assetPayload.format?.protection
    val audio: AssetAudio? get() = assetPayload.format?.transport
    val playbackInfo: AssetPlaybackInfo get() = assetPayload.format!!.videoCodec!!
    val items: List<E> get() = assetPayload.endPoints!!
}
