package com.dortano.backend.auth.resetpassword.dto

/** The DTO stands as [auth.resetpassword.dto.SubmitResetPasswordFormErrorDto] (serial name com.dortano.backend.auth.resetpassword.dto.SubmitResetPasswordFormErrorDto); this name joins the callers of this package to it. */
typealias SubmitResetPasswordFormErrorDto = auth.resetpassword.dto.SubmitResetPasswordFormErrorDto
