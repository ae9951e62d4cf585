/*
 * Functional interface that produces a String each time it is invoked.
 */
package com.dortano.feature.browse.usecase

public fun interface StringSupplier {
    public operator fun invoke(): String
}
