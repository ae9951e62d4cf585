/*
 * Supplies the CookieManager that NetworkModule creates, passing it through Providers.checkNotNull
 * before it is returned.
 */
package network;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.CookieManager;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class CookieManagerProvider implements Provider2<CookieManager> {

    public static CookieManager a() {
        return Providers.checkNotNull(NetworkModule.INSTANCE.newCookieManager());
    }
}
