/*
 * Builds a data source factory from the context and the injected HTTP factory, then gives it the
 * optional bandwidth meter.
 */
package player.network

import android.content.Context
import e4.a0_2
import e4.g_2
import e4.m_2
import e4.s_2

class DataSourceFactoryProvider(
    private val context: Context,
    private val httpDataSourceFactory: s_2.b_2,
    private val bandwidthMeter: a0_2?,
) {

    fun createDataSourceFactory(): g_2.a_2 {
        return m_2.a_2(context, httpDataSourceFactory)
            .c(bandwidthMeter)
    }
}
