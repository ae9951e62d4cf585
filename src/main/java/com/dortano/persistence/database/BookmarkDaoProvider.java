/*
 * Returns the BookmarkDao that DatabaseModule.Companion.provideBookmarkDao derives from the
 * Database passed in, with Dagger's check turning a null into NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.bookmark.db.dao.BookmarkDao;
import dagger.internal.Preconditions;

@Instrumented
public final class BookmarkDaoProvider implements zm0.c_2<BookmarkDao> {
    public static BookmarkDao provideBookmarkDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideBookmarkDao(database));
    }
}
