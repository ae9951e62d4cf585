package com.sky.core.player.sdk.sessionController

/**
 * The AVE session can be called with different commands that affect the AVE behaviour when a session is started with respect to playing and preloading
 */
sealed interface SessionAction {

    /**
     * this action requires play action to be invoked before content can start and in turn trigger this event to fetch content
     */
    sealed interface AfterFetchAction : SessionAction {
        /**
         * indicates that after fetching the content details play has to be called
         */
        data object PlayAfterFetch : AfterFetchAction, PlayAction

        /**
         * indicates that after fetching the content no play event is required
         */
        data object PreloadAfterFetch : AfterFetchAction, PreloadAction
    }

    /**
     * an action which will always be required before fetching the content
     */
    sealed interface PreloadAction : SessionAction

    /**
     * an action which will always be required before go-live
     */
    sealed interface PlayAction : SessionAction

    /**
     * this action will fetch the content and automatically go live
     */
    data object FetchContentPlay : PlayAction

    /**
     * this action will fetch the content and build the player but does not call go live
     */
    data object FetchContentPreload : PreloadAction

    /**
     * this action will only fetch the content and build the metadata state
     */
    data object FetchContentBuildPlay : PlayAction

    /**
     * this action will fetch the content and build the player - does not trigger the metadata state
     */
    data object FetchContentBuildPreload : PreloadAction

    /**
     * will perform no action after fetching the content.
     * - the session will simply stay in metadata state and will require explicit calls
     * for readying the playlist and providing the player
     */
    data object NoOp : PreloadAction, PlayAction

    /**
     * will go live
     */
    data object PlayMedia : PlayAction

    /**
     * will preload
     */
    data object PreloadMedia : PreloadAction

}
