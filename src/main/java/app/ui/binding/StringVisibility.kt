/*
 * Shows a view when the string is non-null and non-empty, and otherwise sets it to GONE.
 */
package app.ui.binding

import android.view.View

object StringVisibility
{

  @JvmStatic
  fun View.setVisibleIfNotEmpty(s: String?) {
    visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
  }
}
