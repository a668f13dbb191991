/*
 * Sets a TextView's text to a sign-in hint that names the method, Google or phone number, with
 * that name highlighted. Any other type, including null, clears the text.
 */
@file:JvmName("TextBindingsKt")

package app.ui.binding

import android.widget.TextView
import app.di.StringResIds
import app.format.highlight
import app.print.AuthType

fun TextView.setAuthHint(type: AuthType?) {
  val authName: Int? = when (type) {
    AuthType.Google -> StringResIds.authGoogle
    AuthType.PhoneNumber -> StringResIds.authPhoneNumber
    else -> null
  }


  val hint: CharSequence? = authName?.let {
    val name = context.getString(it)
    context.getString(
        StringResIds.authHint,
        name
    )
        .highlight(name)
  }


  text = hint
}
