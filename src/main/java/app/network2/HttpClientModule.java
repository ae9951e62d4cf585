package app.network2;

import android.content.Context;
import app.appinfo.BuildInfo;
import app.appinfo.DeviceIdentity;
import app.appinfo.DeviceInfo;
import app.appinfo.DisplayNameProvider;
import app.appinfo.FlaggedLabel;
import app.appinfo.NamespaceProvider;
import app.features.FeatureFlags;
import app.namespace.PeacockNamespace;
import brand.BrandConfig;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;
import com.dortano.persistence.files.AppDirectories;
import com.dortano.persistence.files.DirectoryProvider;
import com.galratec.core.customdns.DohCacheEvictionAppLifecycleObserver;
import com.galratec.core.customdns.DohCacheEvictor;
import com.galratec.core.customdns.OkHttpCacheEvictor;
import configs.Configs;
import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;
import dns.CustomDnsProvider;
import dns.DefaultDnsOverHttpsFactory;
import dns.DnsOverHttpsFactory;
import dns.DnsSelector;
import dns.NetworkModule;
import headers2.AppHeaderInterceptor;
import headers2.DeviceHeaderInterceptor;
import headers2.HardwareHeaderProvider;
import java.util.Collections;
import java.util.Set;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import region.UsRegionProvider;

/**
 * The shared HTTP client factory behind PeacockGlideModule.HttpClientProvider: one base OkHttp
 * client with the user agent and the app and device headers, the DNS choice (system, or DNS over
 * HTTPS when the flag is on) and the player's network stats listener; every feature derives its
 * client from it. The DoH answers' cache is dropped when the network goes away.
 *
 * <p>The network stats listener factory (NetworkStatsEventListenerFactory) is bound by
 * PlayerNetworkStatsModule, which waits for the player SDK (PlayerSdk).
 */
@Module
public final class HttpClientModule {
  static final String DEFAULT_INTERCEPTORS = "default_interceptors";
  static final String TEST_INTERCEPTORS = "test_interceptors";
  static final String DOH_BOOTSTRAP = "doh_bootstrap";

  private HttpClientModule() {}

  @Provides
  @Singleton
  static HttpClientProvider provideHttpClientProvider(
      @Named(DEFAULT_INTERCEPTORS) Set<Interceptor> defaultInterceptors,
      NetworkStatsEventListenerFactory networkStatsEventListenerFactory,
      DnsSelector dnsSelector,
      @Named(TEST_INTERCEPTORS) Set<Interceptor> testInterceptors) {
    return new HttpClientProvider(
        defaultInterceptors, networkStatsEventListenerFactory, dnsSelector, testInterceptors);
  }

  @Provides
  @IntoSet
  @Named(DEFAULT_INTERCEPTORS)
  static Interceptor provideUserAgentInterceptor(
      DeviceIdentity applicationInfo, BuildInfo propositionInfo, DisplayNameProvider territoryInfo) {
    return new UserAgentInterceptor(applicationInfo, propositionInfo, territoryInfo);
  }

  /** The provider, proposition, platform, client version and (when asked for) namespace headers. */
  @Provides
  @IntoSet
  @Named(DEFAULT_INTERCEPTORS)
  static Interceptor provideAppHeaderInterceptor(
      DeviceIdentity applicationInfo,
      FlaggedLabel buildInfo,
      BuildInfo propositionInfo,
      NamespaceProvider appNamespace,
      Provider<FeatureFlags> featureFlags) {
    return new AppHeaderInterceptor(
        applicationInfo, buildInfo, propositionInfo, appNamespace, featureFlags);
  }

  /** The hardware, device type and (when asked for) device language headers. */
  @Provides
  @IntoSet
  @Named(DEFAULT_INTERCEPTORS)
  static Interceptor provideDeviceHeaderInterceptor(
      DeviceIdentity applicationInfo, DeviceInfo deviceInfo, BuildInfo propositionInfo) {
    return new DeviceHeaderInterceptor(
        deviceInfo, new HardwareHeaderProvider(applicationInfo, deviceInfo, propositionInfo));
  }

  @Provides
  static NamespaceProvider provideNamespaceProvider() {
    return new PeacockNamespace();
  }

  /** Release builds add no test interceptors. */
  @Provides
  @ElementsIntoSet
  @Named(TEST_INTERCEPTORS)
  static Set<Interceptor> provideTestInterceptors() {
    return Collections.emptySet();
  }

  @Provides
  static Dns provideSystemDns() {
    return NetworkModule.INSTANCE.provideSystemDns();
  }

  @Provides
  @Singleton
  static DnsSelector provideDnsSelector(
      Lazy<FeatureFlags> featureFlags, Lazy<CustomDnsProvider> customDnsProvider, Dns systemDns) {
    return new DnsSelector(featureFlags, customDnsProvider, systemDns);
  }

  @Provides
  @Singleton
  static CustomDnsProvider provideCustomDnsProvider(
      Dns systemDns, Lazy<Configs> configs, Lazy<DnsOverHttpsFactory> dnsOverHttpsFactory) {
    return new CustomDnsProvider(systemDns, configs, dnsOverHttpsFactory);
  }

  @Provides
  static DnsOverHttpsFactory provideDnsOverHttpsFactory(
      @Named(DOH_BOOTSTRAP) Lazy<OkHttpClient> bootstrapHttpClient) {
    return new DefaultDnsOverHttpsFactory(bootstrapHttpClient);
  }

  /** The plain client DNS over HTTPS asks through, with its own small answer cache. */
  @Provides
  @Singleton
  @Named(DOH_BOOTSTRAP)
  static OkHttpClient provideDohBootstrapClient(@Named(DOH_BOOTSTRAP) Cache dohCache) {
    return NetworkModule.INSTANCE.provideOkHttpClient(dohCache);
  }

  /** Singleton: one cache object per directory, shared by the bootstrap client and its evictor. */
  @Provides
  @Singleton
  @Named(DOH_BOOTSTRAP)
  static Cache provideDohCache(DirectoryProvider directoryProvider) {
    return NetworkModule.INSTANCE.provideDnsCache(directoryProvider);
  }

  @Provides
  static DohCacheEvictor provideDohCacheEvictor(@Named(DOH_BOOTSTRAP) Cache dohCache) {
    return new OkHttpCacheEvictor(dohCache);
  }

  /** Drops the DoH answers when the network goes away, while DNS over HTTPS is on. */
  @Provides
  @IntoSet
  static AppLifecycleObserver provideDohCacheEvictionObserver(
      CoroutineScope scope,
      DispatcherProvider dispatcherProvider,
      IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase,
      FeatureFlags featureFlags,
      DohCacheEvictor dohCacheEvictor) {
    return new DohCacheEvictionAppLifecycleObserver(
        scope, dispatcherProvider, isNetworkReconnectedDebounceUseCase, featureFlags, dohCacheEvictor);
  }

  /** The brand's store name, build id and package, sent in the user agent. */
  @Provides
  static BuildInfo provideBuildInfo() {
    return new BrandConfig();
  }

  @Provides
  static DisplayNameProvider provideDisplayNameProvider() {
    return new UsRegionProvider();
  }

  /** The one HTTP response cache on disk, shared by the app's API clients. */
  @Provides
  @Singleton
  static Cache provideHttpCache(DirectoryProvider directoryProvider) {
    return HttpCacheFactory.INSTANCE.createCache(directoryProvider);
  }

  @Provides
  @Singleton
  static DirectoryProvider provideDirectoryProvider(@ApplicationContext Context context) {
    return new AppDirectories(context);
  }
}
