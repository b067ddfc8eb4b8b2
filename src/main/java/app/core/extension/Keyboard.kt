package app.core.extension

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Closes the soft keyboard that this view's window shows. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** Closes the soft keyboard of the activity's focused view, if any. */
fun Activity.dismissKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}
