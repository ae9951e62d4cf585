package network.ixlevia

import okhttp3.Interceptor

/**
 * Interceptor used to apply headers using [IxleViaHeaders].
 */
interface IxleViaInterceptor : Interceptor
