package com.dortano.feature.auth.repository;

import api.provider.ResetPasswordApiFactory;
import api.provider.ResetPasswordRepository;
import app.account.password.ForgotAccountPasswordForm;
import app.account.password.ForgotPasswordRequestParams;
import app.account.password.ForgotPasswordResult;
import app.account.password.GetUpdatePasswordFormResponse;
import app.account.password.SubmitUpdatePasswordFormInput;
import auth.model.AuthStep;
import auth.model.RecoveryCodeForm;
import auth.model.ResetPasswordResult;
import auth.signin.FlexCredentials;
import com.dortano.app.account.password.RequestOtpResponse;
import com.dortano.app.account.password.SignInParams;
import com.dortano.feature.auth.ForgotAccountPasswordStoreModule;
import com.dortano.feature.auth.SignOutDeviceStoreModule;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * Binds the authentication repository (device sign-out, flex sign-up step, forgot-password, recovery-code and
 * update-password calls) with its five reset-password stores over the reset-password API, through the app's
 * Retrofit.
 */
@Module
public final class AuthRepositoryModule {
    private AuthRepositoryModule() {
    }

    @Provides
    @Singleton
    static AuthRepository provideAuthRepository(
            Store<Unit, ForgotAccountPasswordForm> forgotAccountPasswordFormDataStore,
            Store<ForgotPasswordRequestParams, ForgotPasswordResult> submitForgotAccountPasswordFormDataStore,
            Store<RecoveryCodeForm, ResetPasswordResult> submitRecoveryCodeFormStore,
            Store<SignInParams, GetUpdatePasswordFormResponse> getUpdatePasswordFormDataStore,
            Store<SubmitUpdatePasswordFormInput, RequestOtpResponse> submitUpdatePasswordDataStore,
            Store<FlexCredentials, AuthStep> flexFormStore,
            @Named(SignOutDeviceStoreModule.SIGN_OUT_DEVICE) Store<String, Unit> signOutDataStore) {
        return new AuthenticationRepositoryImpl(forgotAccountPasswordFormDataStore,
                submitForgotAccountPasswordFormDataStore, submitRecoveryCodeFormStore, getUpdatePasswordFormDataStore,
                submitUpdatePasswordDataStore, flexFormStore, signOutDataStore);
    }

    @Provides
    @Singleton
    static ResetPasswordRepository provideResetPasswordRepository(Configs configs, Retrofit retrofit) {
        return new ResetPasswordRepository(configs, ResetPasswordApiFactory.INSTANCE.createApi(retrofit));
    }

    @Provides
    @Singleton
    static Store<Unit, ForgotAccountPasswordForm> provideForgotPasswordFormStore(CoroutineScope scope,
            ResetPasswordRepository resetPasswordRepository) {
        return new ForgotAccountPasswordStoreModule().provideForgotPasswordFormStore(scope, resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<ForgotPasswordRequestParams, ForgotPasswordResult> provideSubmitForgotPasswordFormStore(
            CoroutineScope scope, ResetPasswordRepository resetPasswordRepository) {
        return new ForgotAccountPasswordStoreModule().provideSubmitForgotPasswordFormStore(scope,
                resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<RecoveryCodeForm, ResetPasswordResult> provideSubmitRecoveryCodeFormStore(CoroutineScope scope,
            ResetPasswordRepository resetPasswordRepository) {
        return new ForgotAccountPasswordStoreModule().provideSubmitRecoveryCodeFormStore(scope,
                resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<SignInParams, GetUpdatePasswordFormResponse> provideGetUpdatePasswordFormDataStore(
            CoroutineScope scope, ResetPasswordRepository resetPasswordRepository) {
        return new ForgotAccountPasswordStoreModule().provideGetUpdatePasswordFormDataStore(scope,
                resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<SubmitUpdatePasswordFormInput, RequestOtpResponse> provideSubmitUpdatePasswordDataStore(
            CoroutineScope scope, ResetPasswordRepository resetPasswordRepository) {
        return new ForgotAccountPasswordStoreModule().provideSubmitUpdatePasswordDataStore(scope,
                resetPasswordRepository);
    }
}
