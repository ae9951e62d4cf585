/*
 * Boolean checks on a collection asset's content type, stream type and event stage; a null type or
 * stream type makes these checks false, not null.
 */
package app.collection.model

import com.selnelix.domain.common.ContentType
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import playback3.ProgramStatus

/**
 * A linear type and a channel type both count.
 */
val CollectionAssetUiModel.isLinearOrChannel: Boolean
    get() = type?.isLinear() == true || type?.isBFFChannel() == true

val CollectionAssetUiModel.isPlaylist: Boolean
    get() = type == ContentType.TYPE_PLAYLIST

val CollectionAssetUiModel.isStreamable: Boolean
    get() = streamType?.isClipOrPreview ?: false

val CollectionAssetUiModel.isReplay: Boolean
    get() = itemEventStage == ProgramStatus.REPLAY
