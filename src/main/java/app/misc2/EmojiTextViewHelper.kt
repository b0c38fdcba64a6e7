/*
 * Forwards to an EmojiEnabledHelper only while EmojiSupport.isConfigured() is true. Otherwise
 * transformations and filters pass through unchanged and setFirstFlag does nothing.
 */
package app.misc2

import android.text.InputFilter
import android.text.method.TransformationMethod

import app.emoji.EmojiSupport
import app.setup.ui.SetupHubComposables

class EmojiTextViewHelper(
    view: android.widget.TextView,
) : SetupHubComposables() {
    val helper : EmojiEnabledHelper = EmojiEnabledHelper(view)

    override fun setFirstFlag(z: Boolean) {
        if (!EmojiSupport.isConfigured()) return
        helper.setFirstFlag(z)
    }

    override fun setSecondFlag(c: Boolean) {
        if (!EmojiSupport.isConfigured()) {
            // The flag is still stored when unconfigured, so isActive reports it and a later call
            // after configuration applies it.
            helper.enabled = c
        } else {
            helper.setSecondFlag(c)
        }
    }

    override fun wrapTransformation(method: TransformationMethod?): TransformationMethod? {
        return if (!EmojiSupport.isConfigured()) {
            method
        } else {
            helper.wrapTransformation(method)
        }
    }

    override fun filterInputs(filters: Array<InputFilter>): Array<InputFilter> {
        return if (!EmojiSupport.isConfigured()) {
            filters
        } else {
            helper.filterInputs(filters)
        }
    }

    override fun isActive(): Boolean {
        return helper.enabled
    }
}
