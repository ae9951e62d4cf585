/*
 * Supplies the interstitial confirmation API for injection: a shared creator builds it from the
 * given Retrofit instance, and the result passes through Providers.checkNotNull.
 */
package app.interstitial;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import app.di.InstanceFactory;
import app.talvitia.Providers;

@Instrumented
public final class ApiServiceProvider implements InstanceFactory<InterstitialConfirmationApi> {

  public static InterstitialConfirmationApi provideApiService(Retrofit retrofit) {
    return Providers.checkNotNull(
        InterstitialConfirmationApiProvider.instance.createInterstitialConfirmationApi(retrofit));
  }
}
