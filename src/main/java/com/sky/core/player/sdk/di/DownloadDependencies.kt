package com.sky.core.player.sdk.di

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import com.sky.core.player.sdk.core.SdkInjectorHolder
import com.sky.core.player.sdk.util.DataSourceConfig
import java.io.File
import org.kodein.di.direct
import org.kodein.di.instanceOrNull

/**
 * What the download service needs before (or without) the SDK's graph: the downloads folder the
 * download module uses, one database for the process, and the SDK's download data source once the
 * SDK is set up (a plain one from the given configuration before that).
 */
internal object DownloadDependencies {

    private var database: DatabaseProvider? = null

    fun downloadDirectory(context: Context): File = DownloadModule.getDownloadsDir(context)

    fun databaseProvider(context: Context): DatabaseProvider = synchronized(this) {
        database ?: StandaloneDatabaseProvider(context.applicationContext).also { database = it }
    }

    fun dataSourceFactory(config: DataSourceConfig): DataSource.Factory =
        SdkInjectorHolder.injector?.direct?.instanceOrNull<DefaultHttpDataSource.Factory>("download_online_ds_factory")
            ?: config.toHttpDataSourceFactory()
}
