/*
 * Replaces whatever fragment the container holds with the given one, registered under the tag, and
 * commits; commit schedules the change on the main thread rather than running it within this call.
 */
package app.catalog.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Shows the fragment in the container, in place of what it held. */
fun showFragment(fragmentManager: FragmentManager, containerId: Int, tag: String, fragment: Fragment) {
    fragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
}
