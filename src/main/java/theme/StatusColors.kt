package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ralmetor.gpsjoystick.R

@Composable
fun readyColor(): Color = colorResource(R.color.green)

@Composable
fun notReadyColor(): Color = colorResource(R.color.red)
