package com.galratec.feature.profiles.ui.legacy.createedit;

import androidx.fragment.app.Fragment;
import app.navigation.profiles.LegacyBirthNavigator;
import app.navigation.profiles.LegacyCreateEditViewModelLazy;
import app.navigation.profiles.LegacyGenderNavigator;
import app.navigation.profiles.PersonaAvatarSource;
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorInput;
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthNavigator;
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderNavigator;
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigationListener;
import dagger.Module;
import dagger.Provides;

/**
 * What the legacy create/edit graph's steps (avatar, age, name, birth, gender, zip) are given in the
 * fragments' component, besides their navigators in ProfilesNavigatorModule: the flow's shared view
 * model, read from the graph's back stack entry, the avatar step's route arguments, and the birth
 * and gender steps' navigation.
 */
@Module
public final class CreateEditStepsModule {
    private CreateEditStepsModule() {
    }

    @Provides
    static StateProvider provideStateProvider(Fragment fragment) {
        return new LegacyCreateEditViewModelLazy(fragment);
    }

    @Provides
    static AvatarSelectorInput provideAvatarSelectorInput(Fragment fragment) {
        return new PersonaAvatarSource(fragment);
    }

    @Provides
    static BirthNavigator provideBirthNavigator(Fragment fragment, ZipNavigationListener flowEnd) {
        return new LegacyBirthNavigator(fragment, flowEnd);
    }

    @Provides
    static GenderNavigator provideGenderNavigator(Fragment fragment, ZipNavigationListener flowEnd) {
        return new LegacyGenderNavigator(fragment, flowEnd);
    }
}
