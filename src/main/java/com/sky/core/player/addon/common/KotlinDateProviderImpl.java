/*
 * Implements the date-provider interface; its constructor builds a Date and keeps no state.
 */
package com.sky.core.player.addon.common;

import java.util.Date;

public final class KotlinDateProviderImpl implements KotlinDateProvider {

    public KotlinDateProviderImpl() {
        new Date();
    }
}
