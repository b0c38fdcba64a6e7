/*
 * Keeps a TextView's transformation method and input filters in line with the enabled flag. When
 * enabled, the transformation is wrapped in EmojiTransformation and emojiFilter is appended once.
 * When disabled, the wrapper is peeled back to its original and every EmojiFilter is removed.
 * setSecondFlag stores the flag before reapplying both, since wrapTransformation and filterInputs
 * read it.
 */
package app.misc2

import android.text.InputFilter
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.SparseArray

import app.setup.ui.SetupHubComposables

class EmojiEnabledHelper(
    val textView: android.widget.TextView,
) : SetupHubComposables() {
    var enabled: Boolean = true

    val emojiFilter: EmojiFilter = EmojiFilter(textView)

    /**
     * Only true rewraps; false leaves the current transformation as it is.
     */
    override fun setFirstFlag(z: Boolean) {
        if (z) {
            val a = textView
            val wrapped = wrapTransformation(a.transformationMethod)
            a.transformationMethod = wrapped
        }
    }

    override fun setSecondFlag(c: Boolean) {
        enabled = c

        val a = textView

        val wrapped = wrapTransformation(a.transformationMethod)
        a.transformationMethod = wrapped

        val filters = a.filters
        val inputs = filterInputs(filters)
        a.filters = inputs
    }

    /**
     * Password transformations are never wrapped, and an existing EmojiTransformation is not
     * wrapped twice.
     */
    override fun wrapTransformation(method: TransformationMethod?): TransformationMethod? {
        if (enabled) {
            return if (method is EmojiTransformation) {
                method
            } else if (method is PasswordTransformationMethod) {
                method
            } else {
                EmojiTransformation(method)
            }
        }

        return if (method is EmojiTransformation) {
            method.original
        } else {
            method
        }
    }

    override fun filterInputs(filters: Array<InputFilter>): Array<InputFilter> {
        if (enabled) {
            val len = filters.size
            for (i in 0 until len) {
                // Checked by identity, so repeated calls add nothing more: [a, b] becomes [a, b,
                // emojiFilter] once.
                if (filters[i] === emojiFilter) {
                    return filters
                }
            }

            val newArray = arrayOfNulls<InputFilter>(len + 1)
            System.arraycopy(filters, 0, newArray, 0, len)
            val a = emojiFilter
            newArray[len] = a
            return newArray as Array<InputFilter>
        }

        val emojiFilters = SparseArray<InputFilter>(1)

        for (i in 0 until filters.size) {
            val inputFilter = filters[i]

            // Removal goes by type, so any EmojiFilter is dropped, not only emojiFilter; [a, F, b]
            // records index 1 and yields [a, b].
            if (inputFilter is EmojiFilter) {
                emojiFilters.put(i, inputFilter)
            }
        }

        // With nothing to remove the same array is returned.
        if (emojiFilters.size() == 0) {
            return filters
        } else {
            val newLen = filters.size - emojiFilters.size()
            val newArray = arrayOfNulls<InputFilter>(newLen)
            var previousRemovedFilters: Int = 0
            for (i in 0 until filters.size) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    newArray[previousRemovedFilters++] = filters[i]
                }
            }

            return newArray as Array<InputFilter>
        }
    }

    override fun isActive(): Boolean = enabled
}
