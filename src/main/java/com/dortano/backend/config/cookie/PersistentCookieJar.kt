/*
 * Keeps OkHttp cookies in a JSON list file under the files directory, with a cache in front that
 * holds the decoded list. Both jar callbacks get the list through getCookies, which calls load
 * only when the cache has no value. They write the whole list back through the cache, blocking on
 * the IO dispatcher. Both callbacks are synchronized, so one call's read, change and write of the
 * list can't interleave with another's.
 */
package com.dortano.backend.config.cookie

import com.dortano.core.cache.Cache2 as Cache
import com.dortano.core.cache.cache
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import logging.Log2 as Log
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okio.Path

class PersistentCookieJar(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
    private val dispatcherProvider: DispatcherProvider,
) : CookieJar {

    /**
     * A missing or unreadable store reads as an empty list, and each write replaces the stored
     * list as a whole.
     */
    private val cookieCache: Cache<List<ConfigCookieEntity>> = cache(
        read = {
            storage.read(ListSerializer(ConfigCookieEntity.serializer()), openCookieStore()).orEmpty()
        },
        write = { cookies ->
            storage.write(ListSerializer(ConfigCookieEntity.serializer()), openCookieStore(), cookies)
        },
    )

    /**
     * Returns the non-expired cookies that match [url].
     * If any stored cookie has expired, the store is rewritten with only the non-expired ones.
     * */
    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = getCookies()
        // A cookie whose expiresAt equals the current time counts as expired.
        val (nonExpiredCookies, expiredCookies) = cookies.partition {
            it.expiresAt > System.currentTimeMillis()
        }

        // The store is rewritten only when something expired, so an ordinary load does not write.
        if (expiredCookies.isNotEmpty()) {
            runBlocking(dispatcherProvider.io()) {
                cookieCache.save(nonExpiredCookies.map { it.fromCookie() })
            }
        }

        val matchedCookie = nonExpiredCookies.filter { it.matches(url) }
        Log.debug(tag = "PersistentCookieJar") {
            "loadForRequest url=$url, matched=${matchedCookie.map { "${it.name}=${it.value}" }}"
        }
        return matchedCookie
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        Log.debug(tag = "PersistentCookieJar") {
            "saveFromResponse url=$url, cookies=${cookies.map { "${it.name}=${it.value}" }}"
        }
        val oldCookies = getCookies()

        val anyCookies = oldCookies.toMutableList()

        // Each incoming cookie replaces any stored cookie with the same name, domain and path. For
        // example, a stored a=1 and an incoming a=2 on the same domain and path leave only a=2.
        cookies.forEach { cookie ->
            anyCookies.removeAll { isSameCookie(cookie, it) }
            anyCookies.add(cookie)
        }

        runBlocking(dispatcherProvider.io()) {
            cookieCache.save(anyCookies.map { cookie -> cookie.fromCookie() })
        }
    }

    private fun getCookies(): List<Cookie> {
        val cookies = cookieCache.value
            ?: runBlocking(dispatcherProvider.io()) { cookieCache.load() }
            ?: emptyList()
        return cookies.map { it.toCookie() }
    }

    private fun openCookieStore(): Path = fileStorageProvider.filesDirectory().resolve("config_cookies")

    /**
     * Value and expiry are ignored when deciding whether two cookies are the same.
     */
    private fun isSameCookie(cookie: Cookie, existingCookie: Cookie): Boolean {
        return existingCookie.name == cookie.name &&
            existingCookie.domain == cookie.domain &&
            existingCookie.path == cookie.path
    }

    companion object
}
