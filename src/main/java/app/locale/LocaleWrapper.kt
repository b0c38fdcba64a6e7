package app.locale

import java.util.Locale

/**
 * Wrapper for java.util.Locale to provide custom equality implementation,
 * based on the language tag (BCP-47 code) of each instance.
 */
class LocaleWrapper(
        val locale: Locale
) {
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other !is LocaleWrapper)
            return false
        if (this === other)
            return true
        // Locales built differently but with the same BCP-47 tag compare equal, and hashCode uses
        // that same tag, so equal wrappers hash alike.
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.toLanguageTag()
    }
}
