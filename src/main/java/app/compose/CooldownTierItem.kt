package app.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.cooldown.CooldownTier

import com.bumptech.glide.d_2


class CooldownTierItem(
    val palette: CooldownTier,
    val enabled: Boolean,
    val tierState: CooldownTableUiState,
    val highlighted: Boolean,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null status passes a null state on rather than skipping the call.
        d_2.c(palette, enabled, null, tierState.status?.state, highlighted)
    }
}
