/*
 * Semantics block that sets the node's contentDescription to label. Every kind value, including
 * ones with no branch, sets the same property to the same text, so kind does not change the
 * result.
 */
package app.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsSetter(
    private val label: String,
    private val kind: Int,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> with(receiver) {
                contentDescription = label
            }
            1 -> with(receiver) {
                contentDescription = label
            }
            2 -> with(receiver) {
                contentDescription = label
            }
            else -> with(receiver) {
                contentDescription = label
            }
        }
    }

}
