/*
 * Suspending conversion of a Source value into a Target value.
 */
package com.dortano.core.common

interface AsyncTransformer<in Source, out Target> {
    suspend fun transform(value: Source): Target
}
