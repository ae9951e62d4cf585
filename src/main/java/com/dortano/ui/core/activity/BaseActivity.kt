package com.dortano.ui.core.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's activities. Each generated activity base registers a context listener that
 * calls [inject] once, so the activity's fields are filled before onCreate runs.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected abstract fun inject()
}
