/*
 * Binds CookieClearer to a CookieStoreClearer over the injected CookieManager. It is unscoped, so
 * a new clearer is built per injection.
 */
package cookies;

import dagger.Module;
import dagger.Provides;
import java.net.CookieManager;

/** Clears the HTTP cookie store (sign-out). */
@Module
public final class CookieClearerModule {
    private CookieClearerModule() {
    }

    @Provides
    static CookieClearer provideCookieClearer(CookieManager cookieManager) {
        return new CookieStoreClearer(cookieManager);
    }
}
