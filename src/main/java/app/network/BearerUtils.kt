/*
 * Formats a token as a Bearer Authorization value, so "abc" becomes "Bearer abc".
 */
package app.network

fun String.toBearerHeader(): String = "Bearer $this"
