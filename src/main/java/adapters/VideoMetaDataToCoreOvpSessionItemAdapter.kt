package adapters

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.selnelix.player.model.VideoMetaData

/**
 * Declared in no file; written from its implementation and its caller (the watch-now state
 * adapter): builds the OVP session item for a video's metadata.
 */
interface VideoMetaDataToCoreOvpSessionItemAdapter {
    suspend operator fun invoke(videoMetaData: VideoMetaData): CoreSessionItem.CoreOvpSessionItem
}
