package app.format

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * This text with the first occurrence of part in bold; unchanged when part does not occur.
 */
fun CharSequence.highlight(part: String): CharSequence {
    val start = indexOf(part)
    if (part.isEmpty() || start < 0) return this
    return SpannableString(this).apply {
        setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
