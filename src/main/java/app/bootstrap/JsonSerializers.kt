/*
 * Builds one shared kotlinx.serialization Json instance whose serializers module lists the
 * concrete classes that may stand behind three open base types: PlaybackSource,
 * BaseItemBasicDetails and ItemBasicDetails. Encoding a value declared as one of those bases
 * writes a class discriminator. Decoding reads the discriminator back to pick the registered
 * subclass serializer. The instance is built once, when the file-level value is initialised, and
 * JsonSerializers hands out that same object so every caller shares one configuration.
 */
package app.bootstrap

import pdp.series.Episode
import pdp.series.LinearChannelEvent
import pdp.series.Programme
import pdp.series.Recommendation
import pdp.series.Series
import pdp.series.SeriesItem
import pdp.series.Shortform
import pdp.series.SingleLiveEvent
import app.model.BaseItemBasicDetails
import myTv.MyTvItem
import app.playbacksources.CollectionAssetStub
import app.playbacksources.CollectionAssetUiModelStub
import app.trailers.MainTitleInfo
import app.trailers.TrailerItem
import com.galratec.feature.courtsidelive.ui.playback.VelletixLivePlaybackSource
import com.galratec.feature.dorvenia.ui.DorveNiaPlaybackSource
import com.selnelix.domain.pdp.entity.EmptyAsset
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.browse.ui.player.TilePlaybackSource
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSource
import com.dortano.player.models.PlaybackSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * Only the serializers module is customised. Every other setting keeps the library default, so
 * input carrying unknown keys makes decoding throw.
 */
private val JSON: Json = Json {
    serializersModule = SerializersModule {
        // Decoding a PlaybackSource fails for any type name not registered in this block. A new
        // playback-source class must be added here before it can round-trip through this instance.
        polymorphic(PlaybackSource::class) {
            subclass(CollectionAssetUiModelStub::class, CollectionAssetUiModelStub.serializer())
            subclass(VelletixLivePlaybackSource::class, VelletixLivePlaybackSource.serializer())
            subclass(DorveNiaPlaybackSource::class, DorveNiaPlaybackSource.serializer())
            subclass(MinimalPlaybackSource::class, MinimalPlaybackSource.serializer())
            subclass(TilePlaybackSource::class, TilePlaybackSource.serializer())
            subclass(CollectionAssetStub::class, CollectionAssetStub.serializer())
        }
        // Each registration is scoped to its base type. That is why the nine series-related
        // classes here can be registered again under ItemBasicDetails without conflict.
        polymorphic(BaseItemBasicDetails::class) {
            subclass(Episode::class, Episode.serializer())
            subclass(LinearChannelEvent::class, LinearChannelEvent.serializer())
            subclass(MyTvItem::class, MyTvItem.serializer())
            subclass(Programme::class, Programme.serializer())
            subclass(Recommendation::class, Recommendation.serializer())
            subclass(Series::class, Series.serializer())
            subclass(SeriesItem::class, SeriesItem.serializer())
            subclass(Shortform::class, Shortform.serializer())
            subclass(SingleLiveEvent::class, SingleLiveEvent.serializer())
        }
        // The widest of the three sets: it adds CollectionAssetUiModel, EmptyAsset, MainTitleInfo,
        // TrailerItem and VideoMetaData to the series classes. Values typed as ItemBasicDetails
        // therefore accept fourteen concrete classes.
        polymorphic(ItemBasicDetails::class) {
            subclass(CollectionAssetUiModel::class, CollectionAssetUiModel.serializer())
            subclass(EmptyAsset::class, EmptyAsset.serializer())
            subclass(Episode::class, Episode.serializer())
            subclass(LinearChannelEvent::class, LinearChannelEvent.serializer())
            subclass(MainTitleInfo::class, MainTitleInfo.serializer())
            subclass(MyTvItem::class, MyTvItem.serializer())
            subclass(Programme::class, Programme.serializer())
            subclass(Recommendation::class, Recommendation.serializer())
            subclass(Series::class, Series.serializer())
            subclass(SeriesItem::class, SeriesItem.serializer())
            subclass(Shortform::class, Shortform.serializer())
            subclass(SingleLiveEvent::class, SingleLiveEvent.serializer())
            subclass(TrailerItem::class, TrailerItem.serializer())
            subclass(VideoMetaData::class, VideoMetaData.serializer())
        }
    }
}

/**
 * Public access point to the file-private instance. The getter returns the same object on every
 * read.
 */
object JsonSerializers {
    val json: Json
        get() = JSON
}
