/*
 * Common entry points that pass UUID hex parsing, and writing a long into a byte range, straight
 * to platform implementations.
 */
package app.uuid

public fun writeLong(value: Long, dst: ByteArray, offset: Int, fromIndex: Int, toIndex: Int) {
    platformWriteLong(value, dst, offset, fromIndex, toIndex)
}

public fun parseHex(hexString: String): Uuid {
    return platformParseHex(hexString)
}

public fun parseHexDash(hexDashString: String): Uuid {
    return platformParseHexDash(hexDashString)
}
