package app.coroutines

import app.chip.ChipPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * A coroutine body; [kind] selects it. 18: rebuilds the cooldown sheet's state ([target], a
 * ChipPresenter) every second until cancelled.
 */
class CoroutineBlock(val target: Any?, val extra: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val presenter = target as ChipPresenter
        while (scope.isActive) {
            delay(1000L)
            presenter.state.value = presenter.buildState()
        }
    }
}
