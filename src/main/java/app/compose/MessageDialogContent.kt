package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chip.ChipPresenter
import app.cooldown.DisplayFormat
import app.util2.AppUtils
import com.ralmetor.gpsjoystick.R

/**
 * The teleport cooldown sheet: the distance to the next position, the time since the last mocked
 * location and the wait left, above the tier table scrolled to the tier of the distance.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
fun MessageDialogContent(presenter: ChipPresenter, fragment: BottomSheetComposeFragment) {
    val state = presenter.state.value
    val table = state.table
    val listState = rememberLazyListState()
    LaunchedEffect(table.highlightedIndex) { cooldownSyncTiers(table, listState) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
    ) {
        AppUtils.BottomSheetHandle(colorResource(R.color.bottom_sheet_handle))
        Text(
            text = stringResource(R.string.cooldown_times),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        if (state.remaining >= 0) {
            FlowRow(modifier = Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                CooldownTableContent(
                    distanceLabel = state.distanceLabel,
                    elapsedLabel = DisplayFormat.formatDuration(state.elapsedMillis),
                    remainingLabel = DisplayFormat.formatDuration(state.remaining),
                    remainingColor = colorResource(if (state.remaining == 0L) R.color.green else R.color.red),
                )
            }
        }
        LazyColumn(state = listState, modifier = Modifier.padding(top = 8.dp)) {
            itemsIndexed(table.tiers) { index, tier ->
                CooldownTierItem(tier, table.status != null, table, index == table.highlightedIndex)(this)
            }
        }
    }
}
