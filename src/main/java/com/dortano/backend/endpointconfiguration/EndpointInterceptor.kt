/*
 * Marks an OkHttp interceptor that routes requests through endpoint configuration.
 */
package com.dortano.backend.endpointconfiguration

import okhttp3.Interceptor

interface EndpointInterceptor : Interceptor
