/*
 * A failure state that holds a Throwable and prints as FAILURE with its message.
 */
package androidx.work

import operation.OperationState
import text.StringUtils

class v_2(val a: Throwable) : OperationState() {
    override fun toString(): String {
        return StringUtils.concatThreeStrings("FAILURE (", a.message, ")")
    }
}
