package com.talradex.internal;

public final class BuildConfig extends setIndicatorBounds {
    public static final BuildConfig setCompoundDrawableTintBlendMode;
    // Rolling counters updated on every call; their parity gates the guard branches.
    private static int guardState = 0;
    private static int proxyState = 1;

    @Deprecated
    public BuildConfig() {
    }

    static {
        setCompoundDrawableTintBlendMode = new BuildConfig();
        int next = guardState + 35;
        proxyState = next % 128;
        if (next % 2 == 0) {
            int trap = 57 / 0;
        }
    }

    @Override
    public final boolean equals(Object o) {
        int state = proxyState;
        int next = state + 37;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        if (this != o) {
            int check = state + 13;
            guardState = check % 128;
            int parity = check % 2;
            boolean sameType = o instanceof BuildConfig;
            if (parity != 0) {
                int trap = 39 / 0;
                if (sameType) {
                    return true;
                }
            } else if (sameType) {
                return true;
            }
            state += 39;
            guardState = state % 128;
            if (state % 2 != 0) {
                throw null;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        proxyState = (guardState + 103) % 128;
        int hash = BuildConfig.class.hashCode();
        proxyState = (guardState + 13) % 128;
        return hash;
    }
}
