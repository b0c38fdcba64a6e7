/*
 * Percent-encodes and percent-decodes a range of a string. percentEncode first scans for the first
 * code point that needs work and returns a plain substring when none does; otherwise it builds the
 * result in a Buffer and writes each escaped code point as one %XX per UTF-8 byte. percentDecode
 * likewise returns a substring when there is no '%' (or '+' under plusIsSpace), and otherwise a
 * private overload writes valid pairs as raw bytes that are read back as UTF-8. encodeComponent
 * only forwards to percentEncode.
 */
package percentencoding

import eh.f_2

import uh.Buffer

object PercentCodec {

    /**
     * It forwards every argument unchanged and differs only in giving plusIsSpace a default of
     * false.
     */
    fun String.encodeComponent(
        beginIndex: Int = 0,
        endIndex: Int = length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        unicodeAllowed: Boolean = false,
    ): String = percentEncode(beginIndex, endIndex, encodeSet, alreadyEncoded, strict, plusIsSpace, unicodeAllowed)

    fun String.percentEncode(
        beginIndex: Int = 0,
        endIndex: Int = length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean,
        unicodeAllowed: Boolean = false,
    ): String {
        // This pass only finds the first index that needs work. Its conditions mirror the escape
        // branch and the '+' case below, so both loops must change together.
        var i = beginIndex
        while (i < endIndex) {
            val codePoint = codePointAt(i)
            when {
                codePoint < 0x20 || codePoint == 0x7f -> break
                codePoint >= 0x80 && !unicodeAllowed -> break
                encodeSet.indexOf(codePoint.toChar()).takeIf { it != -1 } != null -> break
                codePoint == '%'.code && (!alreadyEncoded || (strict && !isPercentEncodedAt(i, endIndex))) -> break
                codePoint == '+'.code && plusIsSpace -> break
            }
            i += Character.charCount(codePoint)
        }

        // For example, "abc" with an encodeSet of " " scans to i = 3 = endIndex and returns
        // without allocating a Buffer.
        if (i >= endIndex) {
            // Nothing needs encoding.
            return substring(beginIndex, endIndex)
        }

        val out = Buffer()
        out.L(beginIndex, i, this)
        // The buffer is created lazily and reused, and it is drained empty after each escaped code
        // point.
        var utf8Buffer: Buffer? = null
        while (i < endIndex) {
            val codePoint = codePointAt(i)
            when {
                // When alreadyEncoded is false, these characters are below 0x20 and are escaped by
                // the branch further down instead.
                alreadyEncoded && (codePoint == '\t'.code || codePoint == '\n'.code || codePoint == '\u000c'.code || codePoint == '\r'.code) -> {
                    // Skip this character.
                }

                // The check compares by reference, so a space becomes '+' only for this exact
                // string object; other sets escape a space as %20 when they contain it.
                codePoint == ' '.code && encodeSet === " !\"#$&'()+,/:;<=>?@[\\]^`{|}~" -> {
                    out.writeUtf8("+")
                }

                codePoint == '+'.code && plusIsSpace -> {
                    // Escaping '+' as %2B keeps a later decode with plusIsSpace from reading it
                    // back as a space.
                    out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
                }

                codePoint < 0x20 || codePoint == 0x7f ||
                    codePoint >= 0x80 && !unicodeAllowed ||
                    encodeSet.indexOf(codePoint.toChar()).takeIf { it != -1 } != null ||
                    codePoint == '%'.code && (!alreadyEncoded || (strict && !isPercentEncodedAt(i, endIndex))) -> {
                    // Write the UTF-8 bytes of the code point as %XX escapes.
                    val buffer = utf8Buffer ?: Buffer().also { utf8Buffer = it }
                    buffer.writeUtf8CodePoint(codePoint)
                    while (!buffer.exhausted()) {
                        // readByte is signed, so 'é' (bytes C3 A9) gives b = -61 first. Then (b
                        // shr 4) and 0xf is 12 ('C') and b and 0xf is 3, so the output is %C3%A9.
                        val b = buffer.readByte().toInt()
                        out.writeByte('%'.code)
                        out.writeByte(HEX_DIGITS[b shr 4 and 0xf].code)
                        out.writeByte(HEX_DIGITS[b and 0xf].code)
                    }
                }

                else -> {
                    // This character doesn't need encoding. Just copy it.
                    out.writeUtf8CodePoint(codePoint)
                }
            }
            i += Character.charCount(codePoint)
        }

        return out.readUtf8()
    }

    /**
     * This is true only when index + 2 < limit, the character at index is '%', and f_2.k returns a
     * value other than -1 for both following characters.
     */
    fun String.isPercentEncodedAt(index: Int, limit: Int): Boolean =
        index + 2 < limit &&
            this[index] == '%' &&
            f_2.k(this[index + 1]) != -1 &&
            f_2.k(this[index + 2]) != -1

    fun String.percentDecode(
        beginIndex: Int = 0,
        endIndex: Int = length,
        plusIsSpace: Boolean = false,
    ): String {
        var i = beginIndex
        while (i < endIndex) {
            val c = this[i]
            if (c != '%' && (c != '+' || !plusIsSpace)) {
                i++
                continue
            }

            val out = Buffer()
            out.L(beginIndex, i, this)
            // From the first '%' or '+' onward, the overload writes into out, and out is then read
            // back as UTF-8.
            percentDecode(
                out = out,
                source = this,
                beginIndex = i,
                endIndex = endIndex,
                plusIsSpace = plusIsSpace,
            )
            return out.readUtf8()
        }

        // No '%' or '+' characters to decode.
        return substring(beginIndex, endIndex)
    }

    private fun percentDecode(
        out: Buffer,
        source: String,
        beginIndex: Int,
        endIndex: Int,
        plusIsSpace: Boolean,
    ) {
        var i = beginIndex
        while (i < endIndex) {
            val codePoint = source.codePointAt(i)
            // A '%' needs two characters after it before endIndex. A trailing "%4", or a pair that
            // f_2.k rejects, falls through and is copied as it is.
            if (codePoint == '%'.code && i + 2 < endIndex) {
                val d1 = f_2.k(source[i + 1])
                val d2 = f_2.k(source[i + 2])
                if (d1 != -1 && d2 != -1) {
                    // The byte is d1 * 16 + d2. Bytes of a multi-byte sequence join into one
                    // character only when out is read back.
                    out.writeByte((d1 shl 4) + d2)
                    // The charCount of '%' is 1, so i skips the '%' and both characters after it.
                    i += Character.charCount(codePoint) + 2
                    continue
                }
            } else if (codePoint == '+'.code && plusIsSpace) {
                out.writeByte(' '.code)
                i++
                continue
            }

            // Anything else, a lone '%' included, is written back unchanged as UTF-8.
            out.writeUtf8CodePoint(codePoint)
            i += Character.charCount(codePoint)
        }
    }

    /**
     * The array is indexed by a 4-bit value from 0 to 15, and its uppercase letters make escapes
     * come out as %2F rather than %2f.
     */
    val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
}
