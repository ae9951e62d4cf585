package bingenetwork

import app.apiresult.Result
import app.values.StringListWrapper
import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import dto.AssetDto
import retrofit2.Retrofit
import retrofit2.create

/**
 * Declared in no file; written from its callers (the binge up-next stores of
 * com.dortano.feature.binge.impl.store): the binge service over its Retrofit interface
 * ([BingeApi]). Each read fetches the atom node of one asset id, for the user's content segments
 * (one comma-separated list, none when null), with the items that follow it as its children.
 */
class BingeNetworkDataSource internal constructor(private val bingeApi: BingeApi) {

    constructor(retrofit: Retrofit) : this(retrofit.create<BingeApi>())

    private fun path(id: String) = ReadOnlyParameterMap("{id}" to id)

    /** The asset's node with the item that follows it (its next episode) as its first child. */
    suspend fun getBingeUpNext(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        bingeApi.getBingeUpNext(path(id), contentSegments?.let(::StringListWrapper))

    /** The asset's node with the items of its binge carousel as its children. */
    suspend fun getBingeCarouselItems(id: String, contentSegments: List<String>?): Result<AssetDto, Throwable> =
        bingeApi.getBingeCarouselItems(path(id), contentSegments?.let(::StringListWrapper))
}
