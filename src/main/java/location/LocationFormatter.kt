package location

/**
 * The one-line location text: the given parts that are not blank, joined by a comma.
 */
object LocationFormatter {
    fun format(first: String?, second: String?): String =
        listOfNotNull(first, second).filter { it.isNotBlank() }.joinToString(", ")
}
