/*
 * Marks a coroutine scope that is bound to one fixed Url.
 */
package client

import io.ktor.http.Url
import kotlinx.coroutines.CoroutineScope

public interface UrlScoped : CoroutineScope {
    public val url: Url
}
