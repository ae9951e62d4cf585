/*
 * Dagger provider factory for the concurrency-template store. provideStore hands the scope, config
 * fetcher and DTO mapper it receives to the module's createStore, so the module alone decides how
 * the store is built.
 */
package com.galratec.feature.concurrencytemplate.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import concurrencymodel.ConcurrencyAlriVan;
import config.fetch.ConfigFetcher;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import app.browse.mapper.DtoMapper;

import org.mobilenativefoundation.store.store5.j_2;

import zm0.c_2;

@Instrumented
public final class ConcurrencyTemplateStoreModule_ProvideStoreFactory implements c_2<j_2<ConcurrencyTemplateInput, ConcurrencyAlriVan>> {
  /**
   * Wraps the module's store and passes it through Preconditions.checkNotNullFromProvides before returning it.
   */
  public static j_2<ConcurrencyTemplateInput, ConcurrencyAlriVan> provideStore(
      ConcurrencyTemplateStoreModule instance, q0_2 scope, ConfigFetcher configFetcher,
      DtoMapper dtoMapper) {
    // If createStore returns null, checkNotNullFromProvides throws a NullPointerException here,
    // before the store reaches any injection site.
    return Preconditions.checkNotNullFromProvides(instance.createStore(scope, configFetcher, dtoMapper));
  }
}
