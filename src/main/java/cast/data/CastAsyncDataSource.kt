package cast.data

internal interface CastAsyncDataSource {
    /**
     * Obtain the async data.
     */
    suspend fun getCastAsyncData(
        freshData: Boolean = false,
    ): CastAsyncData
}
