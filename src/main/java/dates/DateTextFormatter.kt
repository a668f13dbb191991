package dates

import java.util.Locale

/**
 * The date line of a picture: the formatted date with its first letter in upper case, as
 * weekday names start in lower case in some languages.
 */
object DateTextFormatter {
    fun format(date: String): String =
        date.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
