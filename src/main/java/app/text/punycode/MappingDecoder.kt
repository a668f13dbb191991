package app.text.punycode

import ac.f

/**
 * Maps a single code point by binary-searching the encoded [sections] and [ranges] tables and
 * writes the result to a sink.
 */
class MappingDecoder(
    private val sections: String,
    private val ranges: String,
    private val mappings: String
) {

  /** Writes the mapping of [codePoint] to [writer]. Returns false if the code point is invalid. */
  fun writeMapping(
      codePoint: Int,
      writer: f
  ): Boolean {
    // Section entries are four chars: a two-char key holding code point bits 7 to 20, then a
    // two-char start index into the ranges.
    val sectionsIndex = searchSections(codePoint)
    val rangesPosition = sections.readShortAt(sectionsIndex + 2)
    // The next section's start bounds this section's ranges. The last section runs to the end of
    // the ranges table.
    val rangesLimit = if (sectionsIndex + 4 < sections.length) {
      sections.readShortAt(sectionsIndex + 6)
    } else {
      ranges.length / 4
    }
    val rangesIndex = searchRanges(codePoint, rangesPosition, rangesLimit)
    // Range entries are four chars: the low seven bits of the first code point, a type char, then
    // two data chars.
    val b = ranges[rangesIndex + 1]

    when (b) {
      in '\u0000'..'\u003f' -> {
        // copy a slice of the mappings table
        val beginIndex = ranges.readShortAt(rangesIndex + 2)
        // The type char itself is the slice length, from 0 to 63 chars.
        writer.A(mappings, beginIndex, beginIndex + b.code)
      }

      in '\u0040'..'\u004f' -> {
        // subtract a 14-bit delta from the code point
        val delta = ranges[rangesIndex + 3].code or
            (((b.code and 0xf) shl 14) or (ranges[rangesIndex + 2].code shl 7))
        // Example: type 0x41 with data 0x02, 0x03 gives (1 shl 14) or (2 shl 7) or 3 = 16643.
        writer.n(codePoint - delta)
      }

      in '\u0050'..'\u005f' -> {
        // add a 14-bit delta to the code point
        val delta = ranges[rangesIndex + 3].code or
            (((b.code and 0xf) shl 14) or (ranges[rangesIndex + 2].code shl 7))
        writer.n(codePoint + delta)
      }

      'w' -> {
        // nothing is written
      }

      'x' -> {
        writer.n(codePoint)
      }

      'y' -> {
        writer.n(codePoint)
        // The code point is still written before it is reported as invalid.
        return false
      }

      'z' -> {
        // Types 'z' to DEL write one or two raw bytes, setting the high bit 0x80 where the type
        // calls for it.
        writer.writeByte(ranges[rangesIndex + 2].code)
      }

      '{' -> {
        writer.writeByte(ranges[rangesIndex + 2].code or 0x80)
      }

      '|' -> {
        writer.writeByte(ranges[rangesIndex + 2].code)
        writer.writeByte(ranges[rangesIndex + 3].code)
      }

      '}' -> {
        writer.writeByte(ranges[rangesIndex + 2].code or 0x80)
        writer.writeByte(ranges[rangesIndex + 3].code)
      }

      '~' -> {
        writer.writeByte(ranges[rangesIndex + 2].code)
        writer.writeByte(ranges[rangesIndex + 3].code or 0x80)
      }

      '\u007f' -> {
        writer.writeByte(ranges[rangesIndex + 2].code or 0x80)
        writer.writeByte(ranges[rangesIndex + 3].code or 0x80)
      }

      else -> throw IllegalStateException("unexpected rangesIndex for $codePoint")
    }
    return true
  }

  private fun searchSections(codePoint: Int): Int {
    val target = (codePoint and 0x1fff80) shr 7
    var low = 0
    var high = sections.length / 4 - 1

    while (low <= high) {
      val middle = (low + high) / 2
      val comparison = target.compareTo(sections.readShortAt(4 * middle))
      when {
        comparison < 0 -> high = middle - 1
        comparison > 0 -> low = middle + 1
        else -> return 4 * middle
      }
    }

    // not found: take the entry before the insertion point
    val insertionPoint = -low - 1
    // -insertionPoint - 2 equals low - 1, which is the last entry whose key is below the target.
    return (-insertionPoint - 2) * 4
  }

  private fun searchRanges(codePoint: Int, startIndex: Int, endIndex: Int): Int {
    val target = codePoint and 0x7f
    var low = startIndex
    var high = endIndex - 1

    while (low <= high) {
      val middle = (low + high) / 2
      val comparison = target.compareTo(ranges[4 * middle].code)
      when {
        comparison < 0 -> high = middle - 1
        comparison > 0 -> low = middle + 1
        else -> return 4 * middle
      }
    }

    // not found: take the entry before the insertion point
    val insertionPoint = -low - 1
    return (-insertionPoint - 2) * 4
  }
}
