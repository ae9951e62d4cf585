/*
 * Supplies the feed widget store: get has the given FeedWidgetStoreFactory build a store from the
 * WidgetStoreFactory2 and hands that store to Providers.of, returning what that call yields.
 */
package app.prirotia;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.widget.store.WidgetStore2;
import com.dortano.core.widget.store.WidgetStoreFactory2;

import dto.PlayerStateSnapshot;

import feed.FeedItem;

import app.talvitia.Provider2;

import app.talvitia.Providers;

@Instrumented
public final class StoreFactory implements Provider2<WidgetStore2<PlayerStateSnapshot, FeedItem>> {

    public static WidgetStore2<PlayerStateSnapshot, FeedItem> get(final FeedWidgetStoreFactory factory, final WidgetStoreFactory2 widgetStoreFactory) {
        return Providers.of(factory.createStore(widgetStoreFactory));
    }
}
