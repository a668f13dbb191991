/*
 * Returns result unchanged if isInstance accepts it; otherwise throws ClassCastException.
 */
package app.util

fun ReflectClass.cast(result: Any?): Any {
    if (this.isInstance(result)) {
        return result as Any
    } else {
        throw ClassCastException("Value cannot be cast to " + this.qualifiedName)
    }
}
