package com.amazon.a.a.o.b;

import com.amazon.a.a.o.b.a.KeyLoadException;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.security.PublicKey;

/**
 * Implementations should signal failure with KeyLoadException rather than returning null, since
 * the caller uses the key to check receipt signatures.
 */
@Instrumented
public interface PublicKeyProvider {

    /**
     * Returns a {@link PublicKey} to use to verify receipts.
     *
     * @return The Public Key for receipt verification
     * @throws KeyLoadException if the key cannot be loaded
     */
    PublicKey getPublicKey() throws KeyLoadException;
}
