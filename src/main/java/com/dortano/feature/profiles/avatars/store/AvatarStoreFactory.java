/*
 * Builds the j_2 that maps an AvatarStoreKey to a list of Avatar values by handing the avatars
 * repository and coroutineScope to GetAvatarsStoreModule.
 */
package com.dortano.feature.profiles.avatars.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlinx.coroutines.q0_2;

import avatarmodel.Avatar;

import elrotor.AvatarsRepository;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AvatarStoreFactory implements Provider2<j_2<AvatarStoreKey, List<Avatar>>> {
    public static j_2<AvatarStoreKey, List<Avatar>> provideGetAvatarsStore(GetAvatarsStoreModule getAvatarsStoreModule, AvatarsRepository avatarsRepository, q0_2 coroutineScope) {
        // The class keeps no state, so each call asks the module again, and its result goes
        // through Providers.checked before it is returned.
        return Providers.checked(getAvatarsStoreModule.provideGetAvatarsStore(avatarsRepository, coroutineScope));
    }
}
