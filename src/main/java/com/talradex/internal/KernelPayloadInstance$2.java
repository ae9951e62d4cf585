/*
 * Holds a fixed string and returns it unchanged from getText; KernelPayloadInstance uses it to
 * give a UrlMatcher the matched URL as its text.
 */
package com.talradex.internal;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
final class KernelPayloadInstance$2 implements MatchesConfigMatches.TextProvider {
    private static int counter;
    private static int turn = 1;
    private String text;

    KernelPayloadInstance$2(String text) {
        this.text = text;
    }

    @Override
    public final String getText() {
        int current = turn = (counter + 45) % 128;
        String str = this.text;
        int next = current + 29;
        counter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return str;
    }
}
