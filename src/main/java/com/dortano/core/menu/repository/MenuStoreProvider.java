/*
 * Static factory that builds the j_2<Unit, Menu2> menu value. It passes the menu repository, the
 * menu store and the application coroutine scope to MenuStoreModule.provideMenuStore, then returns
 * the result through Providers.checkNotNull.
 */
package com.dortano.core.menu.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import app.menu.MenuRepository;

import com.dortano.core.menu.store.MenuStore;

import menu.models.Menu2;

import lang.Unit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class MenuStoreProvider implements Provider2<j_2<Unit, Menu2>>{
  public static j_2<Unit, Menu2> provideMenuStore(MenuStoreModule module,
      MenuRepository menuQueryRepository, MenuStore menuStore, CoroutineScope applicationScope) {
    return Providers.checkNotNull(module.provideMenuStore(menuQueryRepository, menuStore, applicationScope));
  }
}
