package com.dortano.ui.coil.interceptor

import app.coil.ImageRequestData
import app.coil.ImageSource
import app.coil.getCacheSignature
import coil3.e0_2
import coil3.intercept.Interceptor
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.request.SuccessResult
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * An interceptor that manages cache signature for versioning cached images.
 *
 * When [getCacheSignature] returns a signature for a request, this interceptor:
 * - Extracts the base cache key from the request
 * - Builds a versioned cache key by appending the signature: `"$baseKey#$signature"`
 * - Tags the request with the signature under the key `"signature"`.
 * - If the request succeeds and [CacheSignature.purgeOnInvalidation] is true,
 *   evicts any memory cache entries for the base key that carry a different signature.
 *
 * Base cache key extraction order:
 * 1. [ImageRequest.i], when set
 * 2. [ImageRequestData.source] as [ImageSource.NetworkSource]
 * 3. [ImageRequest.data] as a parseable URL [String]
 *
 * The versioned key ensures Coil treats different image versions as distinct cache entries.
 */
internal class CacheSignatureInterceptor : Interceptor {
    /**
     * Resolves the base cache key for a request using the following priority order:
     * 1. [ImageRequest.i], when set
     * 2. [ImageRequestData.source] as [ImageSource.NetworkSource]
     * 3. [ImageRequest.data] parseable as a URL [String]
     * Returns null if no parseable base key is found (requests without this key are skipped).
     */
    private fun resolveBaseKey(request: ImageRequest): String? {
        // Priority 1: value already set on the request
        request.i()?.let { return it }

        // Priority 2: typed ImageRequestData - use the URL of its network source
        val data = request.data
        // Typed data with a non-network source yields null here and never falls through to the
        // string check.
        if (data is ImageRequestData) {
            return (data.source as? ImageSource.NetworkSource)?.url
        }

        // Priority 3: plain string URL
        if (data is String && data.toHttpUrlOrNull() != null) {
            return data
        }

        return null
    }

    /**
     * Compares against the original request's base key, so entries stored under any earlier
     * signature of the same image are found.
     */
    private fun evictStaleEntries(request: ImageRequest, baseKey: String, currentSignature: String) {
        // With no memory cache configured there is nothing to evict, so the function returns
        // without error.
        val memoryCache = e0_2.a(request.context).e()
        val mc = memoryCache ?: return
        // The filter collects into a list first, so entries are removed only after the key set has
        // been fully read.
        val staleKeys = mc.a().filter { cacheKey ->
            val storedSignature = cacheKey.a()["signature"]
            (cacheKey.b() == baseKey || cacheKey.b() == "$baseKey#$storedSignature") &&
                storedSignature != currentSignature
        }
        for (staleKey in staleKeys) {
            mc.b(staleKey)
        }
    }

    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val coilRequest = chain.request
        val cacheSignature = getCacheSignature(coilRequest)
        // Requests without a signature pass through untouched, keeping their default cache key.
        if (cacheSignature == null) return chain.proceed()

        val baseKey = resolveBaseKey(coilRequest)
        // Without a base key no versioned key can be built, so the request proceeds unchanged even
        // though it has a signature.
        if (baseKey == null) return chain.proceed()

        val versionedKey = "$baseKey#${cacheSignature.signature}"

        // Build a new request that carries the versioned cache key and the signature tag,
        // then proceed with it instead of the original request.
        val updatedRequest = coilRequest.newBuilder()
            .l("signature", cacheSignature.signature)
            .e(versionedKey)
            .build()
        // Eviction waits for a successful load so a failed fetch never leaves the cache without
        // the old version.
        val result = chain.withRequest(updatedRequest).proceed()

        // On success, if requested, purge any stale cached entries so the old signature cannot be served again.
        if (result is SuccessResult && cacheSignature.purgeOnInvalidation) {
            // Passes the original request only for its context; the base key and signature are
            // supplied separately.
            evictStaleEntries(coilRequest, baseKey, cacheSignature.signature)
        }

        return result
    }
}
