package dash.loader

import androidx.media3.exoplayer.dash.a_2
import androidx.media3.exoplayer.dash.d_2
import loader.Loader
import player.network.DataSourceFactoryProvider

/**
 * Creates a [a_2.a_3] that uses the given [loaderFactory].
 *
 * @property dataSourceFactoryBuilder Use to create [DataSource.Factory].
 * @property loaderFactory The loader factory set on the created media source factory.
 */
class DashMediaSourceFactoryProvider(
    private val dataSourceFactoryBuilder: DataSourceFactoryProvider,
    private val loaderFactory: Loader.Factory,
) {
    /**
     * Creates [a_2.a_3].
     */
    fun createMediaSourceFactory(): a_2.a_3 {
        // A fresh data source factory is built on every call, so each media source factory gets
        // its own.
        val dataSourceFactory = dataSourceFactoryBuilder.createDataSourceFactory()
        val mediaSourceFactory = d_2.a_2(dataSourceFactory)
        // The given loader factory is set on the factory before it is returned, so media sources
        // created from it use that loader.
        return mediaSourceFactory.h(loaderFactory)
    }
}
