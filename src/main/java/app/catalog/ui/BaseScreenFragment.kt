/*
 * Screen fragment base: subclasses give a name, may refuse back, and closing finishes the
 * activity.
 */
package app.catalog.ui

import app.catalog.base.BaseFragment

abstract class BaseScreenFragment : BaseFragment() {

    open fun isBackAllowed(): Boolean = true

    abstract fun getScreenName(): String

    open fun closeScreen() {
        requireActivity().finish()
    }
}
