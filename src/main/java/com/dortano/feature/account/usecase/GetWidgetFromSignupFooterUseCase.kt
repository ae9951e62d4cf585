/*
 * Declares a lookup of a legal info widget from the signup footer menu, keyed by legal link type.
 */
package com.dortano.feature.account.usecase

import app.profile2.LegalInfoWidget
import core.usecase.SuspendUseCaseWithParams

interface GetWidgetFromSignupFooterUseCase :
    SuspendUseCaseWithParams<LegalInfoWidget?, GetWidgetFromSignupFooterUseCase.LegalLinkType> {

    /**
     * Each alias is compared case-sensitively with the aliases of menu items inside the
     * "SignupFooter" group.
     */
    enum class LegalLinkType(val alias: String) {
        Privacy("PRIVACY"),
        Terms("TERMS"),
        Affiliates("AFFILIATES"),
        Marketing("MARKETING"),
    }
}
