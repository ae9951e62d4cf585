/*
 * Wraps the view model's send verification email call in a callable object.
 */
package com.dortano.feature.mainnavigation.ui.main

class SendVerificationEmailAction(private val viewModel: MainViewModel) {
    fun invokeSendVerificationEmail(){
        viewModel.sendVerificationEmail()
    }
}
