package android.app
