package collectionasset

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import playback3.ProgramStatus

/*
 * How a clicked tile plays (in no file; written from AssetClickHandlerImpl's calls), read from
 * the tile's content type and event stage.
 */

/** A playlist tile opens as a playlist. */
fun CollectionAssetUiModel.isPlaylist(): Boolean = type?.isPlaylist() == true

/** A linear slot or a VOD or linear channel tile plays its channel. */
fun CollectionAssetUiModel.isLinearOrChannel(): Boolean = type?.isLinear() == true || type?.isBFFChannel() == true

/** A single live event whose stage is replay. */
fun CollectionAssetUiModel.isReplay(): Boolean = ProgramStatus.fromValue(eventStage) == ProgramStatus.REPLAY

/** The tile names a channel service to stream (its service key) or a variant to play. */
fun CollectionAssetUiModel.isStreamable(): Boolean = !serviceKey.isNullOrEmpty() || !providerVariantId.isNullOrEmpty()
