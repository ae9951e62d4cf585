/*
 * Wires the authentication layer from the bottom up. The app's Retrofit is turned into API
 * interfaces by their factories. Those interfaces feed the network-level sources
 * ResetPasswordRepository, otp.OtpRepository and DefaultBelriLioService. Each store is built from
 * one of those sources plus the shared CoroutineScope, and the domain repositories receive the
 * stores. Every provider here is static, and every one except the generate-OTP use case is
 * Singleton-scoped. That scoping lets the five reset-password stores share one
 * ResetPasswordRepository and the six OTP stores share one otp.OtpRepository.
 */
package com.dortano.feature.auth.repository;

import api.provider.ResetPasswordApiFactory;
import api.provider.ResetPasswordRepository;
import app.appinfo.DeviceInfo;
import app.config3.ClientIdProvider;
import app.account.password.ForgotAccountPasswordForm;
import app.account.password.ForgotPasswordRequestParams;
import app.account.password.ForgotPasswordResult;
import app.account.password.GetUpdatePasswordFormResponse;
import app.account.password.SubmitUpdatePasswordFormInput;
import auth.model.AuthStep;
import auth.model.RecoveryCodeForm;
import auth.model.ResetPasswordResult;
import auth.signin.FlexCredentials;
import belrilio.FinalizeAccountResponseData;
import com.dortano.app.account.password.RequestOtpResponse;
import com.dortano.app.account.password.SignInParams;
import com.dortano.feature.auth.DeviceInput;
import com.dortano.feature.auth.EmailInput;
import com.dortano.feature.auth.ForgotAccountPasswordStoreModule;
import com.dortano.feature.auth.GenerateOtpResponse;
import com.dortano.feature.auth.OtpInput;
import com.dortano.feature.auth.OtpTokenStoreModule;
import com.dortano.feature.auth.ResendPartialAccountOtpRequest;
import com.dortano.feature.auth.SignOutDeviceStoreModule;
import com.dortano.feature.auth.TokenOtpInput;
import com.dortano.feature.auth.TokenOtpPayload;
import com.dortano.feature.auth.VerifyOtpResponse;
import com.dortano.feature.auth.VerifyPartialAccountOtpResponse;
import com.dortano.feature.auth.store.BelriLioStoreModule;
import com.dortano.feature.auth.store.FinalizeAccountStoreInput;
import com.dortano.feature.auth.usecase.GenerateOtpUseCase;
import com.dortano.feature.auth.usecase.GenerateOtpUseCaseImpl;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import otp.OtpApiProvider;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;
import synetro.BelriLioApiFactory;
import synetro.DefaultBelriLioService;

/**
 * Binds the authentication repository (device sign-out, flex sign-up step, forgot-password, recovery-code and
 * update-password calls) with its five reset-password stores over the reset-password API, through the app's
 * Retrofit; and the OTP repository (sign-in code generate/verify, partial-account resend/verify, companion-device
 * codes) with its six stores over the OTP API, and the sign-in code use case over it; and the partial-account
 * finalization repository (the configured form, the finalize call over the partial-account API).
 */
@Module
public final class AuthRepositoryModule {
    /**
     * Only static providers are declared, so Dagger calls them without creating the module and the
     * private constructor keeps anyone else from doing so.
     */
    private AuthRepositoryModule() {
    }

    /**
     * The sign-out store is requested under the SIGN_OUT_DEVICE name. Without that qualifier,
     * Dagger would resolve the unqualified Store<String, Unit> binding instead, which is a
     * different store.
     */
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

    /**
     * Builds the single ResetPasswordRepository that all five reset-password stores below receive.
     * It pairs the configuration with the reset-password API that ResetPasswordApiFactory creates
     * from the shared Retrofit.
     */
    @Provides
    @Singleton
    static ResetPasswordRepository provideResetPasswordRepository(Configs configs, Retrofit retrofit) {
        return new ResetPasswordRepository(configs, ResetPasswordApiFactory.INSTANCE.createApi(retrofit));
    }

    /**
     * Keyed by Unit, so this store has exactly one key and callers pass no parameters to read the
     * forgot-password form.
     */
    @Provides
    @Singleton
    static Store<Unit, ForgotAccountPasswordForm> provideForgotPasswordFormStore(CoroutineScope scope,
            ResetPasswordRepository resetPasswordRepository) {
        // A fresh ForgotAccountPasswordStoreModule is created only to call its factory method and
        // is not kept. The Singleton scope on this provider is what keeps one store per component.
        return new ForgotAccountPasswordStoreModule().provideForgotPasswordFormStore(scope, resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<ForgotPasswordRequestParams, ForgotPasswordResult> provideSubmitForgotPasswordFormStore(
            CoroutineScope scope, ResetPasswordRepository resetPasswordRepository) {
        // Submits the forgot-password request through the same ResetPasswordRepository instance as
        // the other reset-password stores.
        return new ForgotAccountPasswordStoreModule().provideSubmitForgotPasswordFormStore(scope,
                resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<RecoveryCodeForm, ResetPasswordResult> provideSubmitRecoveryCodeFormStore(CoroutineScope scope,
            ResetPasswordRepository resetPasswordRepository) {
        // Submits the recovery code and answers with a ResetPasswordResult. It is built the same
        // way as the two stores above.
        return new ForgotAccountPasswordStoreModule().provideSubmitRecoveryCodeFormStore(scope,
                resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<SignInParams, GetUpdatePasswordFormResponse> provideGetUpdatePasswordFormDataStore(
            CoroutineScope scope, ResetPasswordRepository resetPasswordRepository) {
        // Keyed by SignInParams, this store fetches the update-password form over the shared
        // reset-password source.
        return new ForgotAccountPasswordStoreModule().provideGetUpdatePasswordFormDataStore(scope,
                resetPasswordRepository);
    }

    @Provides
    @Singleton
    static Store<SubmitUpdatePasswordFormInput, RequestOtpResponse> provideSubmitUpdatePasswordDataStore(
            CoroutineScope scope, ResetPasswordRepository resetPasswordRepository) {
        // Submits the new password. Unlike the other reset-password stores, it answers with a
        // RequestOtpResponse.
        return new ForgotAccountPasswordStoreModule().provideSubmitUpdatePasswordDataStore(scope,
                resetPasswordRepository);
    }

    /**
     * The six stores form three pairs, each split by key type. Sign-in codes are generated with
     * EmailInput and verified with TokenOtpInput. Companion-device codes are generated with
     * DeviceInput and verified with OtpInput, and both answer Unit. Partial-account codes are
     * resent with the token request and verified with TokenOtpPayload.
     */
    @Provides
    @Singleton
    static OtpRepository provideOtpRepository(Store<EmailInput, GenerateOtpResponse> generateOtpTokenStore,
            Store<DeviceInput, Unit> generateCompanionOtpTokenStore,
            Store<TokenOtpInput, VerifyOtpResponse> verifyOtpTokenStore,
            Store<OtpInput, Unit> verifyCompanionOtpStore,
            Store<ResendPartialAccountOtpRequest, Unit> resendPartialAccountOtpTokenStore,
            Store<TokenOtpPayload, VerifyPartialAccountOtpResponse> verifyPartialAccountOtpTokenStore) {
        return new OtpRepositoryImpl(generateOtpTokenStore, generateCompanionOtpTokenStore, verifyOtpTokenStore,
                verifyCompanionOtpStore, resendPartialAccountOtpTokenStore, verifyPartialAccountOtpTokenStore);
    }

    /** The OTP endpoints through the app's Retrofit; verify's continuationUrl is this device's client id. */
    @Provides
    @Singleton
    static otp.OtpRepository provideOtpNetworkDataSource(Retrofit retrofit, Configs configs, DeviceInfo deviceInfo) {
        // The client id provider receives configs::get as a function reference rather than a
        // value. Configuration is therefore read through that reference whenever the provider
        // calls it, not looked up here.
        return new otp.OtpRepositoryImpl(OtpApiProvider.INSTANCE.createOtpApi(retrofit),
                new ClientIdProvider(configs::get, deviceInfo));
    }

    @Provides
    @Singleton
    static Store<EmailInput, GenerateOtpResponse> provideGenerateOtpTokenStore(CoroutineScope scope,
            otp.OtpRepository otpNetworkDataSource) {
        // Like the other five OTP stores, this one comes from a fresh OtpTokenStoreModule over the
        // single otp.OtpRepository provided above.
        return new OtpTokenStoreModule().provideResendOtpTokenStore(scope, otpNetworkDataSource);
    }

    @Provides
    @Singleton
    static Store<DeviceInput, Unit> provideGenerateCompanionOtpTokenStore(CoroutineScope scope,
            otp.OtpRepository otpNetworkDataSource) {
        // Generating a companion-device code answers Unit, so a success carries no data back to
        // the caller.
        return new OtpTokenStoreModule().provideGenerateCompanionOtpTokenStore(scope, otpNetworkDataSource);
    }

    @Provides
    @Singleton
    static Store<TokenOtpInput, VerifyOtpResponse> provideVerifyOtpTokenStore(CoroutineScope scope,
            otp.OtpRepository otpNetworkDataSource) {
        return new OtpTokenStoreModule().provideVerifyOtpTokenStore(scope, otpNetworkDataSource);
    }

    @Provides
    @Singleton
    static Store<OtpInput, Unit> provideVerifyCompanionOtpStore(CoroutineScope scope,
            otp.OtpRepository otpNetworkDataSource) {
        // Verifying a companion-device code is keyed by OtpInput and likewise answers Unit.
        return new OtpTokenStoreModule().provideVerifyCompanionOtpStore(scope, otpNetworkDataSource);
    }

    @Provides
    @Singleton
    static Store<ResendPartialAccountOtpRequest, Unit> provideResendPartialAccountOtpTokenStore(CoroutineScope scope,
            otp.OtpRepository otpNetworkDataSource) {
        // Resending a partial-account code is keyed by the partial account token and answers Unit,
        // so only success or failure comes back.
        return new OtpTokenStoreModule().provideResendPartialAccountOtpTokenStore(scope, otpNetworkDataSource);
    }

    @Provides
    @Singleton
    static Store<TokenOtpPayload, VerifyPartialAccountOtpResponse> provideVerifyPartialAccountOtpTokenStore(
            CoroutineScope scope, otp.OtpRepository otpNetworkDataSource) {
        // The last of the six OTP stores. Its response wraps the partial-account verification
        // result.
        return new OtpTokenStoreModule().provideVerifyPartialAccountOtpTokenStore(scope, otpNetworkDataSource);
    }

    /** The sign-in code request (sign-in screen's "sign in without password"): this device's id with the email. */
    @Provides
    static GenerateOtpUseCase provideGenerateOtpUseCase(OtpRepository otpRepository,
            GetDeviceIdUseCase getDeviceIdUseCase) {
        // No scope, so each injection site gets its own use case, while the OtpRepository it wraps
        // is the shared singleton.
        return new GenerateOtpUseCaseImpl(otpRepository, getDeviceIdUseCase);
    }

    @Provides
    @Singleton
    static BelriLioRepository provideBelriLioRepository(Configs configs,
            Store<FinalizeAccountStoreInput, FinalizeAccountResponseData> store) {
        // The finalization repository takes the configuration alongside the finalize store
        // provided below, which is keyed by FinalizeAccountStoreInput.
        return new BelriLioRepositoryImpl(configs, store);
    }

    @Provides
    @Singleton
    static Store<FinalizeAccountStoreInput, FinalizeAccountResponseData> provideFinalizeAccountStore(
            CoroutineScope scope, Retrofit retrofit) {
        // The finalize store wraps DefaultBelriLioService over the API that BelriLioApiFactory
        // builds from the shared Retrofit, and runs in the shared CoroutineScope.
        return new BelriLioStoreModule().buildStore(scope,
                new DefaultBelriLioService(BelriLioApiFactory.INSTANCE.createApi(retrofit)));
    }
}
