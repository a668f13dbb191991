package norlalia

import okio.Buffer

import java.io.EOFException

import kotlin.math.min

/**
 * Returns true if this buffer doesn't look like binary data.
 *
 * Decodes up to 16 code points from the first 64 bytes of this buffer; a control character
 * that is not whitespace marks the data as binary.
 */
public fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val buffer = Buffer()
        // Copies rather than reads, so this buffer is left unconsumed; at most 64 bytes are
        // checked.
        copyTo(buffer, 0, min(size, 64))
        repeat(16) {
            if (buffer.exhausted()) {
                return true
            }

            // A sequence cut by the 64-byte limit also throws EOFException.
            val codePoint = buffer.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }

        return true
    } catch (_: EOFException) {
        // Truncated UTF-8 sequence.
        return false
    }
}
