/*
 * An operation state with no data whose string form is IN_PROGRESS.
 */
package androidx.work

import operation.OperationState

class w_2 : OperationState() {
    override fun toString(): String {
        return "IN_PROGRESS"
    }
}
