/*
 * Interceptor subtype with no members of its own; SignedRequestInterceptor implements it.
 */
package app.signing

import okhttp3.Interceptor

interface SignatureInterceptor : Interceptor
