/*
 * Plugs the app's own OkHttp client and a larger memory cache into Glide. Glide calls applyOptions
 * while it is being built and registerComponents once its registry exists. The nested interface is
 * how the module reaches the app's Hilt component for a client factory, whose client then serves
 * every GlideUrl request.
 */
package com.dortano.ui.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import app.feature.Feature
import dagger.hilt.android.EntryPointAccessors
import app.network2.HttpClientProvider as HttpClientFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import com.bumptech.glide.module.AppGlideModule

class PeacockGlideModule : AppGlideModule() {

    /**
     * Hilt entry point that supplies the factory type imported as HttpClientFactory, which is not
     * this interface.
     */
    interface HttpClientProvider {
        fun getHttpClient(): HttpClientFactory
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry,
    ) {
        // EntryPointAccessors looks up the application's Hilt component through this interface,
        // and the factory then builds a client for Feature.ImageLoading.
        val client =
            EntryPointAccessors.fromApplication(
                context,
                HttpClientProvider::class.java,
            ).getHttpClient()
                .buildClient(Feature.ImageLoading)

        // Fetch [GlideUrl] models through the image loading OkHttp client
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Scale the calculated size by 1.3
        val cacheSize =
            (MemorySizeCalculator
                .Builder(context)
                .build()
                .memoryCacheSize * 1.3).toLong()
        // For example, a calculated size of 50,000,000 bytes becomes 65,000,000, and toLong drops
        // any fraction.
        builder.setMemoryCache(LruResourceCache(cacheSize))
    }

    companion object
}
