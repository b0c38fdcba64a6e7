/*
 * An operation state with no data whose string form is SUCCESS.
 */
package androidx.work

import operation.OperationState

class x_2 : OperationState() {
    override fun toString(): String {
        return "SUCCESS"
    }
}
