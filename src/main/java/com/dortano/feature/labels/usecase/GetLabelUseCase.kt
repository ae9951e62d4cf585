/*
 * Declares the use case that turns a LabelKey into display text, and the two key shapes it
 * accepts: a smart-count key and a plural key carrying substitutions and a quantity.
 */
package com.dortano.feature.labels.usecase

import core.usecase.SuspendUseCaseWithParams

public interface GetLabelUseCase : SuspendUseCaseWithParams<String, GetLabelUseCase.LabelKey> {
    public sealed class LabelKey {
        public abstract val key: String

        public companion object {
            public fun create(
                key: String,
                substitutions: Array<Pair<String, String>>,
                quantity: Int,
            ): PluralLabelKey {
                // The substitutions array is copied, so later changes to the caller's array do not
                // alter the key.
                return PluralLabelKey(key, substitutions.copyOf(), quantity)
            }
        }

        public class SmartCountLabelKey(
            override val key: String,
            val smartCount: Int,
        ) : LabelKey()

        public class PluralLabelKey(
            override val key: String,
            val substitutions: Array<Pair<String, String>>,
            val quantity: Int,
        ) : LabelKey()
    }
}
