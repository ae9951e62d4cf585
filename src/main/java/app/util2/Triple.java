/*
 * Immutable holder of three nullable values of independent types, set once in the constructor and
 * read back through typed getters.
 */
package app.util2;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

/** Java JDK does not include a Triple class. */
@Instrumented
@SuppressWarnings("unused")
public final class Triple<A, B, C> {
    /**
     * The values are stored as Object and cast back in the getters. Because of erasure, those
     * unchecked casts do no runtime check here.
     */
    private final Object first;
    private final Object second;
    private final Object third;

    public Triple(@Nullable final A first,
                  @Nullable final B second,
                  @Nullable final C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Nullable
    public A getFirst() {
        //noinspection unchecked
        return (A) first;
    }

    @Nullable
    public B getSecond() {
        //noinspection unchecked
        return (B) second;
    }

    @Nullable
    public C getThird() {
        //noinspection unchecked
        return (C) third;
    }
}
