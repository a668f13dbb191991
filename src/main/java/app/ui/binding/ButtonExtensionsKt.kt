/*
 * Tints an AppCompatButton's background with the selected or unselected color state list, chosen
 * by the selected flag and applied through ViewCompat.
 */
@file:JvmName("ButtonExtensionsKt")

package app.ui.binding

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.di.ColorIds

fun AppCompatButton.setTintByState(selected: Boolean) {
  val colorId = if (selected) ColorIds.selectedTint else ColorIds.unselectedTint

  ViewCompat.setBackgroundTintList(
      this,
      ContextCompat.getColorStateList(context, colorId)
  )
}
