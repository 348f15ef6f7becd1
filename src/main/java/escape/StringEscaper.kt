package escape

/**
 * Turns escaped text (as a JSON string value carries it) back into plain text: \" \\ \/ \b \f \n
 * \r \t and \uXXXX. A backslash before any other character, or at the end, is kept as it is.
 */
object StringEscaper {

    @JvmStatic
    fun unescape(text: String): String {
        val out = StringBuilder(text.length)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c != '\\' || i + 1 >= text.length) {
                out.append(c)
                i++
                continue
            }
            when (val next = text[i + 1]) {
                '"', '\\', '/' -> out.append(next)
                'b' -> out.append('\b')
                'f' -> out.append('\u000C')
                'n' -> out.append('\n')
                'r' -> out.append('\r')
                't' -> out.append('\t')
                'u' -> {
                    val code = if (i + 6 <= text.length) text.substring(i + 2, i + 6).toIntOrNull(16) else null
                    if (code == null) {
                        out.append(c).append(next)
                    } else {
                        out.append(code.toChar())
                        i += 4
                    }
                }
                else -> out.append(c).append(next)
            }
            i += 2
        }
        return out.toString()
    }
}
