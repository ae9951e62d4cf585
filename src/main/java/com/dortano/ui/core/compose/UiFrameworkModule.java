package com.dortano.ui.core.compose;

import android.content.Context;

import app.configuration.ThemeConfigurationProvider;
import app.features.FeatureFlags;
import app.labels2.EmptyLabelProvider;
import app.theme.config.ThemeProvider;
import app.ui.layout.PlayerControlsLayout;
import com.dortano.feature.labels.LabelFetcher;
import com.dortano.feature.labels.LabelsModule;
import com.dortano.feature.labels.repository.LabelRepository;
import com.dortano.feature.labels.usecase.CheckLabelExistsUseCase;
import com.dortano.feature.labels.usecase.CheckLabelExistsUseCaseImpl;
import com.dortano.feature.labels.usecase.GetLabelUseCase;
import com.dortano.feature.labels.usecase.GetLabelUseCaseImpl;
import com.dortano.ui.image.compose.ImageDependencies;
import com.dortano.ui.labels.ContextLabelResolver;
import com.dortano.ui.labels.ContextResourceNameResolver;
import com.dortano.ui.labels.LabelResolver;
import com.dortano.ui.labels.Labels;
import com.dortano.ui.labels.LabelsImpl;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

import java.time.Clock;

import javax.inject.Singleton;

import lottie.LottieAnimationSpecs;

/**
 * What the Compose root wrapper hands to every screen: labels and Lottie animation specs, and the
 * label lookup behind them; and the wrapper itself, one for the application.
 */
@Module
public final class UiFrameworkModule {
    private UiFrameworkModule() {
    }

    @Provides
    @Singleton
    static UiFramework provideUiFramework(
            ImageDependencies imageDependencies,
            Clock clock,
            Labels labels,
            LottieAnimationSpecs lottieAnimationSpecs,
            FeatureFlags featureFlags,
            ThemeProvider themeProvider) {
        return new UiFramework(imageDependencies, clock, labels, lottieAnimationSpecs, featureFlags, themeProvider);
    }

    /** The theme values built into the app, for both the legacy theme and the Atlas theme. */
    @Provides
    static ThemeProvider provideThemeProvider() {
        return new ThemeConfigurationProvider();
    }

    @Provides
    @Singleton
    static Labels provideLabels(
            @ApplicationContext Context context,
            GetLabelUseCase getLabelUseCase,
            CheckLabelExistsUseCase checkLabelExistsUseCase) {
        return new LabelsImpl(new ContextResourceNameResolver(context), getLabelUseCase, checkLabelExistsUseCase);
    }

    /** The accessibility labels' resolver (the spoken suffixes of headings, buttons and links). */
    @Provides
    static LabelResolver provideLabelResolver(@ApplicationContext Context context) {
        return new ContextLabelResolver(context);
    }

    @Provides
    static GetLabelUseCase provideGetLabelUseCase(
            LabelRepository labelRepository,
            FeatureFlags featureFlags,
            LabelFetcher labelFetcher) {
        return new GetLabelUseCaseImpl(new EmptyLabelProvider(), labelRepository, new LabelsModule().createOptions(),
                featureFlags, labelFetcher);
    }

    @Provides
    static CheckLabelExistsUseCase provideCheckLabelExistsUseCase(LabelFetcher labelFetcher) {
        return new CheckLabelExistsUseCaseImpl(labelFetcher);
    }

    /** The app's animation specs, one per window size class. */
    @Provides
    static LottieAnimationSpecs provideLottieAnimationSpecs() {
        return new PlayerControlsLayout();
    }
}
