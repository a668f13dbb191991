/*
 * Combines two chars into one number, first code times 128 plus second, e.g. 1 and 5 give 133.
 */
package app.text.punycode

internal fun String.readShortAt(index: Int) = (this[index].code shl 7) + this[index + 1].code
