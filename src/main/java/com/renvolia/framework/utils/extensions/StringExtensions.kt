package com.renvolia.framework.utils.extensions

import android.util.Patterns

/** True when the text is an e-mail address (Android's address pattern). */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
