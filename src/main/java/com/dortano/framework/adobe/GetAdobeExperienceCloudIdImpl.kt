/*
 * Fetches the Experience Cloud ID through ExperienceCloudIdProvider and caches the value
 * delivered. Before AdobeProvider is initialised it returns ZEROED_IDENTIFIER. Afterwards it
 * returns the cached value or, under a mutex, issues a single SDK request whose callback stores
 * the value and resumes with it.
 */
package com.dortano.framework.adobe

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Log
import kotlin.coroutines.resume

class GetAdobeExperienceCloudIdImpl(
    private val experienceCloudIdProvider: ExperienceCloudIdProvider,
    private val adobeProvider: AdobeProvider,
) : GetAdobeExperienceCloudId {

    private var cachedId: String? = null
    private val mutex = Mutex()

    override suspend fun invoke(): String? {
        if (!adobeProvider.isInitialized) {
            return ZEROED_IDENTIFIER
        }

        cachedId?.let {
            return it
        }

        mutex.withLock {
            // Checked again inside the lock because a caller that held it earlier may have filled
            // the cache in the meantime.
            cachedId?.let {
                return it
            }

            return suspendCancellableCoroutine { continuation ->
                experienceCloudIdProvider.getExperienceCloudId(
                    ExperienceCloudIdCallback(
                        continuation,
                        this,
                    ),
                )
            }
        }
    }

    internal class ExperienceCloudIdCallback(
        private val continuation: CancellableContinuation<String?>,
        private val owner: GetAdobeExperienceCloudIdImpl,
    ) : AdobeCallbackWithError<String> {

        /**
         * A null value is stored as well, which leaves the cache empty, so the next call fetches
         * again.
         */
        override fun call(value: String?) {
            owner.cachedId = value
            continuation.resume(value)
        }

        /**
         * A failure resumes with null and leaves the cache untouched, so the next invoke retries
         * the request.
         */
        override fun fail(error: AdobeError?) {
            Log.error(Throwable("AdobeError: ${error?.errorCode}|${error?.errorName}"))
            continuation.resume(null)
        }
    }

    companion object {
        private const val ZEROED_IDENTIFIER = "00000000-0000-0000-0000-000000000000"
    }
}
