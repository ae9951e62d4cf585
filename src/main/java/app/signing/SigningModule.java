package app.signing;

import app.configuration.ToggleState;
import app.feature2.HmacFactory;
import app.feature2.SignerAdapter;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;

/**
 * Request and response signatures: the default provider builds the canonical string and signs it
 * with the HMAC signer, whose key set the HMAC environment picks.
 */
@Module
public final class SigningModule {
    private SigningModule() {
    }

    @Provides
    @Singleton
    static SignatureProvider provideSignatureProvider(PayloadSigner payloadSigner, Configs configs, Clock clock) {
        return new DefaultSignatureProvider(payloadSigner, configs, clock);
    }

    /** Singleton: one HMAC, whose key set is fixed when it is made. */
    @Provides
    @Singleton
    static PayloadSigner providePayloadSigner() {
        return new SignerAdapter(HmacFactory.INSTANCE.createSigner(HmacFactory.INSTANCE.createHmac(new ToggleState())));
    }
}
