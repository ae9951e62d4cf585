/*
 * Caches remote images as files in the app's private files directory, each named by the hash of
 * its URL. saveImageOnDisk skips the work when the hash is null or blank or the file already
 * exists. Otherwise it downloads with Coil or Glide, chosen by a feature flag. Both loaders pass a
 * Bitmap to saveBitmap, which writes it on the IO dispatcher. getImageFile and findExistingFile
 * only build or probe paths.
 */
package com.dortano.persistence.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.cryptography.HashService
import features.FeatureFlag
import app.features.FeatureFlags
import app.coil.buildImageRequest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
class ImageDiskStorageImpl(
    private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val hashService: HashService,
    private val featureFlags: FeatureFlags,
) : ImageDiskStorage {

    override fun getImageFile(imageUrl: String): File {
        // Falls back to the raw URL as the file name when hashing returns null, but
        // saveImageOnDisk stops on a null hash, so saved files always use the hash.
        val name = hashService.hash(imageUrl) ?: imageUrl
        return File(context.filesDir, name)
    }

    override fun saveImageOnDisk(imageUrl: String) {
        scope.launch(dispatcherProvider.main()) {
            val imageName = hashService.hash(imageUrl)
            // An image already on disk for this URL is not downloaded again.
            if (imageName.isNullOrBlank() || getImageFile(imageUrl).exists()) {
                return@launch
            }

            if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                saveImageWithCoil(imageUrl, imageName)
            } else {
                loadImageWithGlide(imageUrl, imageName)
            }
        }
    }

    private fun loadImageWithGlide(imageUrl: String, imageName: String) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                saveBitmap(resource, imageName)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .into(target)
    }

    private fun saveBitmap(image: Bitmap, imageName: String) {
        scope.launch(dispatcherProvider.io()) {
            // openFileOutput writes into filesDir, the same directory getImageFile reads from; if
            // opening fails, the job ends without saving.
            val stream = kotlin.runCatching {
                context.openFileOutput(imageName, Context.MODE_PRIVATE)
            }.getOrElse {
                return@launch
            } ?: return@launch
            kotlin.runCatching {
                // PNG is lossless, so the quality value 100 is ignored, and an exception from
                // compress is swallowed.
                image.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }
            stream.close()
        }
    }

    private suspend fun saveImageWithCoil(imageUrl: String, imageName: String) {
        val request = ImageRequest.Builder(context)
            .data(buildImageRequest(imageUrl, null))
            .allowHardware(false)
            .build()
        val result = SingletonImageLoader.get(context).execute(request)
        if (result is SuccessResult) {
            val image = result.image.asDrawable(context.resources)
            saveBitmap(image.toBitmap(image.intrinsicWidth, image.intrinsicHeight, Bitmap.Config.ARGB_8888), imageName)
        }
    }

    override fun findExistingFile(imageUrls: List<String?>): File? {
        // Checks URLs lazily in order and skips nulls; for example, with [null, a, b] where only b
        // is saved, it returns b's file.
        return imageUrls.asSequence()
            .mapNotNull { imageUrl ->
                imageUrl?.let(::getImageFile)
            }
            .firstOrNull { file ->
                file.isFile
            }
    }
}
