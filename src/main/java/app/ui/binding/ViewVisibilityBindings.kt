/*
 * Sets a view to VISIBLE when the flag is true, otherwise to GONE.
 */
package app.ui.binding

import android.view.View

object ViewVisibilityBindings
{

  @JvmStatic
  fun View.setVisibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
  }
}
