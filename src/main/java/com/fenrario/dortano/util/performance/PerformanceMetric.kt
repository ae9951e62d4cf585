/*
 * Names a fixed set of activity and WebView lifecycle events and Amazon and Google purchase,
 * sign-in and home-screen events as enum constants, with no data or behaviour of their own.
 */
package com.fenrario.dortano.util.performance

/**
 * Enum class which provides a list of universal WebView performance metrics.
 */
enum class PerformanceMetric {

   // Activity and WebView Metrics
   ApplicationIsCreated,
   /**
    * Constants keep their declaration order, so ordinals and the order of values() follow this
    * listing, and inserting or moving an entry shifts the ordinal of every entry after it.
    */
   MainActivityIsCreated,
   ActivityIsCreated,
   ActivityIsStarted,
   ActivityIsResumed,
   WebViewLoading,
   WebViewLoadingResource,
   WebViewPageStarted,
   WebViewPageFinished,
   ClientCertIsLoaded,
   ClientCertIsProvided,
   SplashScreenDismissed,
   ActivityIsFullyDrawn,
   ActivityIsPaused,
   ActivityIsStopped,
   ActivityIsDestroyed,
   ActivityIsRestarted,
   MainActivityStoppedPlayback,
   ExitApplicationRequested,
   ActivityIsFinishing,
   ErrorActivityIsCreated,
   ResilienceManager,

   // Amazon IAP Monetisation Metrics
   ReceivedAmazonIapPurchaseUpdates,
   ReceivedAmazonLinkAccount,
   ReceivedAmazonSimpleSignIn,
   ReceivedShowLoginSelection,
   AmazonPersonalizationFeatureSupport,
   AmazonPersonalizationFetchWatchList,
   AmazonPersonalizationIdentityAuthorization,
   ReceivedAmazonIapUserData,
   ReceivedAmazonIapUserProfileAccess,

   // Google IAP Monetisation Metrics
   ProcessGoogleIapProductDetails,
   ReceivedGoogleIapPurchaseUpdates,
   ReceivedGoogleSilentSignIn,
   UpdateGoogleIapStoredPurchases,
   UpdateGoogleHomeScreenChannel,
   /**
    * Kotlin allows the trailing comma after the last constant, and it adds no entry.
    */
   UpdateWatchNext,

}
