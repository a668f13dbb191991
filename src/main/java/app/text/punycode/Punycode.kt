/*
 * Converts domain names between Unicode and the ASCII "xn--" form one label at a time. toAscii and
 * toUnicode split on '.', pass each label to encodeLabel or decodeLabel, which write into one
 * shared sink, and return null as soon as any label fails. Labels that are all ASCII (when
 * encoding) or lack the prefix (when decoding) are copied unchanged. Both directions follow the
 * Punycode algorithm of RFC 3492: they share adaptBias and the BASE/TMIN/TMAX/SKEW/TMIN_DIV
 * parameters, start from n = 128 and bias = 72, and fail instead of letting an Int overflow.
 */
package app.text.punycode

import ac.e
import ac.h_2

/**
 * Punycode implementation used for IDNs.
 */
object Punycode {
    private const val ACE_PREFIX = "xn--"
    private val ACE_PREFIX_BYTES = h_2.h.d(ACE_PREFIX)

    /**
     * Turns the chars in [startIndex, limit) into code points, e.g. the pair D83D DE00 gives
     * ((0x3D shl 10) or 0x200) + 0x10000 = 0x1F600.
     */
    private fun toCodePoints(s: String, startIndex: Int, limit: Int): MutableList<Int> {
        val codePoints = mutableListOf<Int>()
        var i = startIndex
        while (i < limit) {
            var c: Int = s[i].code
            if (s[i].isSurrogate()) {
                // At the end of the range c2 is char 0, which is not a low surrogate, so a
                // trailing high surrogate becomes '?'.
                val c2 = if (i + 1 < limit) s[i + 1] else 0.toChar()
                if (s[i].isHighSurrogate() && c2.isLowSurrogate()) {
                    // normal case with a surrogate pair
                    c = s[i].code.and(0x3ff).shl(10).or(c2.code.and(0x3ff)) + 0x10000
                    // Skips the low surrogate, so together with the increment below the loop moves
                    // two chars ahead.
                    i++
                } else {
                    // unpaired surrogate becomes '?'
                    c = 0x3f
                }
            }
            codePoints.add(c)
            i++
        }
        return codePoints
    }

    private fun containsNonAscii(s: String, startIndex: Int, limit: Int): Boolean {
        for (i in startIndex until limit) {
            if (s[i].code >= 0x80) return true
        }
        return false
    }

    fun toUnicode(string: String): String? {
        val limit = string.length
        var labelStart = 0
        val sink = e()
        while (labelStart < limit) {
            var labelEnd = string.indexOf('.', startIndex = labelStart)
            if (labelEnd == -1) labelEnd = limit
            if (!decodeLabel(string, labelStart, labelEnd, sink)) return null
            // No separator is written after the last label. An input ending in '.' still keeps its
            // trailing dot, because the loop then ends with labelStart equal to limit.
            if (labelEnd >= limit) break
            sink.writeByte('.'.code)
            labelStart = labelEnd + 1
        }

        return sink.C0()
    }

    fun toAscii(string: String): String? {
        val limit = string.length
        var labelStart = 0
        val sink = e()
        while (labelStart < limit) {
            var labelEnd = string.indexOf('.', startIndex = labelStart)
            if (labelEnd == -1) labelEnd = limit
            if (!encodeLabel(string, labelStart, labelEnd, sink)) return null
            if (labelEnd >= limit) break
            sink.writeByte('.'.code)
            labelStart = labelEnd + 1
        }

        return sink.C0()
    }

    /**
     * Copies the label unchanged and returns true if it doesn't start with `ACE_PREFIX`. Otherwise
     * decodes it and returns true, or returns false if the label is malformed.
     */
    private fun decodeLabel(
        inString: String,
        inIndex: Int,
        inLimit: Int,
        out: e
    ): Boolean {
        // The comparison ignores case, so "XN--" labels are decoded too.
        if (!inString.regionMatches(inIndex, ACE_PREFIX, 0, ACE_PREFIX.length, ignoreCase = true)) {
            out.A(inString, inIndex, inLimit)
            return true
        }

        var inIndex = inIndex
        inIndex += ACE_PREFIX.length
        val basicCodePoints = mutableListOf<Int>()

        // Handle the basic code points
        val basicSplit = inString.lastIndexOf('-', startIndex = inLimit)
        // lastIndexOf searches backward from inLimit, so it finds the label's last '-'. The
        // prefix's own hyphens lie before inIndex, so a label such as "xn--def" has no basic part,
        // while "xn--abc-def" yields basic "abc" and deltas "def".
        if (basicSplit >= inIndex) {

            var j = inIndex
            while (j < basicSplit) {
                val b = inString[j].code
                when (b) {
                    in 0x61..0x7a,          /* a-z */
                    in 0x41..0x5a,          /* A-Z */
                    in 0x30..0x39,          /* 0-9 */
                    0x2d,               /* HYPHEN-MINUS */
                    -> basicCodePoints.add(b)

                    else -> return false
                }
                j++
            }

            inIndex = basicSplit + 1
        }

        /* Main decoding loop */
        var n = 128
        var i = 0
        var bias = 72
        // Each pass reads one variable-length integer and inserts one code point.
        while (inIndex < inLimit) {
            val oldi = i
            var w = 1
            var k = BASE

            while (true) {            /* loop: read a complete delta/integer */
                if (inIndex == inLimit) return false
                val digit = inString[inIndex++].code
                // Letters map to 0..25 in either case and digits to 26..35, e.g. '0' gives 48 - 22
                // = 26.
                val digitValue = when (digit) {
                    in 0x61..0x7a -> digit - 0x61 /* a-z */
                    in 0x41..0x5a -> digit - 0x41 /* A-Z */
                    in 0x30..0x39 -> digit - 22   /* 0-9 */
                    else -> return false
                }
                val product = digitValue * w
                if (i > Int.MAX_VALUE - product) return false
                i += product
                val t: Int
                // The threshold is k - bias clamped to [TMIN, TMAX], e.g. with bias 72 and k 36 it
                // is 1. A digit below the threshold ends the integer.
                t = when {
                    k <= bias -> TMIN
                    k >= bias + TMAX -> TMAX
                    else -> k - bias
                }
                if (digitValue < t) break

                val baseMinusT = BASE - t
                if (w > Int.MAX_VALUE / baseMinusT) return false
                w *= baseMinusT

                k += BASE
            }

            // Only the first delta is damped by TMIN_DIV; later ones are halved inside adaptBias.
            bias = adaptBias(i - oldi, basicCodePoints.size + 1, oldi == 0)

            // i combines a value step and a position. With 3 code points already present, i = 10
            // gives n += 10 / 4 = 2 and position 10 % 4 = 2.
            val ii = i / (basicCodePoints.size + 1)
            if (n > Int.MAX_VALUE - ii) return false
            n += i / (basicCodePoints.size + 1)
            i %= basicCodePoints.size + 1
            if (n > 0x10FFFF) return false

            /* Insert n at position i of the output: */
            basicCodePoints.add(i, n)
            // The next delta counts from just after the inserted code point.
            i++
        }

        for (codePoint in basicCodePoints) {
            out.n(codePoint)
        }

        return true
    }


    /**
     * Return true if the label contains only ASCII characters. Else return true if the label contains
     * non-ASCII characters and encodes the result to ASCII, including the `ACE_PREFIX`. Else return
     * false if the label cannot produce a well-formed string.
     */
    private fun encodeLabel(
        inString: String,
        labelStart: Int,
        labelLimit: Int,
        out: e
    ): Boolean {
        if (!containsNonAscii(inString, labelStart, labelLimit)) {
            // labels that contain only ASCII are copied unchanged
            out.A(inString, labelStart, labelLimit)
            return true
        }
        out.D(ACE_PREFIX_BYTES)

        /* Handle the basic code points */
        val bufCodePoints = toCodePoints(inString, labelStart, labelLimit)
        var destLen = 0
        // Basic code points are written first, in their original order, and destLen counts them.
        for (c in bufCodePoints) {
            if (c < 0x80) {
                out.writeByte(c)
                destLen++
            }
        }
        // The delimiter is written only when at least one basic code point exists.
        if (destLen > 0) {
            out.writeByte('-'.code)
        }
        var n = 128
        var delta = 0
        var bias = 72

        var b = destLen
        while (b < bufCodePoints.size) {
            // smallest code point that is not below n
            val m = bufCodePoints.minBy { if (it < n) Int.MAX_VALUE else it }

            // Every value skipped from n to m costs b + 1 positions, e.g. n = 128, m = 233 and b =
            // 3 add 105 * 4 = 420.
            val eh = (m - n) * (b + 1)
            if (delta > Int.MAX_VALUE - eh) return false
            delta += (m - n) * (b + 1)
            n = m

            // Walks the label in order: each smaller code point adds one to delta, and each code
            // point equal to n emits the current delta.
            for (c in bufCodePoints) {
                if (n > c) {
                    if (delta == Int.MAX_VALUE) return false
                    delta++
                    continue
                }
                if (n != c) continue

                var q = delta
                var k = BASE
                while (true) {
                    val t = when {
                        k <= bias -> TMIN
                        k >= bias + TMAX -> TMAX
                        else -> k - bias
                    }
                    if (q < t) break

                    val qMinusT = q - t
                    val baseMinusT = BASE - t
                    // Emits the digits below q that are not the last, each as t + (q - t) % (BASE
                    // - t).
                    out.writeByte(digitToChar(t + qMinusT % baseMinusT))

                    q = qMinusT / baseMinusT
                    k += BASE
                }

                out.writeByte(digitToChar(q))
                // b == destLen marks the first non-basic code point, which selects the stronger
                // first-time damping.
                bias = adaptBias(delta, b + 1, b == destLen)
                delta = 0
                b++
            }
            // Steps past m, so the next minBy picks the next larger code point.
            delta++
            n++
        }
        return true
    }

    /**
     * Bias adaptation function.
     */
    private fun adaptBias(delta: Int, length: Int, isFirst: Boolean): Int {
        var delta = delta
        var count: Int
        // Example: adaptBias(1000, 2, false) halves to 500, adds 500 / 2 to get 750, and one
        // reduction gives 21 with count 36, so the result is 36 + 756 / 59 = 48.
        delta = if (isFirst) {
            delta / TMIN_DIV
        } else {
            delta / 2
        }
        delta += delta / length
        count = 0
        // (BASE - TMIN) * TMAX / 2 is 455. Each reduction divides delta by 35 and adds BASE to
        // count.
        while (delta > (BASE - TMIN) * TMAX / 2) {
            delta /= BASE - TMIN
            count += BASE
        }

        return count + BASE * delta / (delta + SKEW)
    }

    /**
     * Returns the character code representing the digit `basicCodePoint`. Throws IllegalStateException
     * if basicCodePoint > 35.
     */
    private fun digitToChar(basicCodePoint: Int) = when {
        // Values 26..35 map to '0'..'9' because 26 + 22 = 48.
        basicCodePoint < 26 -> basicCodePoint + 0x61 /* a-z */
        basicCodePoint < 36 -> basicCodePoint + 22 /* 0-9 */
        else -> error("unexpected digit: $basicCodePoint")
    }

    /* parameters for Punycode */
    private const val BASE = 36 /* #x24 */

    private const val TMIN = 1
    private const val TMAX = 26
    private const val SKEW = 38
    private const val TMIN_DIV = 700
}
