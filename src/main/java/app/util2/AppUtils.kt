/*
 * Builds a "what's new" bottom sheet in Jetpack Compose and loads drawables through AppCompat.
 * WhatsNewContent stacks a drag handle, a header with a close button, a scrollable list of three
 * WhatsNewEntry items and a pinned footer. The caller's click callbacks pass straight down to the
 * buttons and are never invoked here. The only state is the list's remembered scroll position.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmetor.gpsjoystick.R
import whatsnew.WhatsNewEntry

/**
 * The app's part of a merged helper class: the what's-new sheet composables and a drawable
 * loader. The library parts that were merged with it are in AppUtilsLibraryParts.
 */
abstract class AppUtils {

    companion object {

        /**
         * Passes the nullable result of AppCompatResources.getDrawable through unchanged, so
         * callers must handle null. Using AppCompatResources rather than Context.getDrawable lets
         * AppCompat inflate vector drawables.
         */
        @JvmStatic
        fun loadDrawable(context: Context, resId: Int): Drawable? =
            AppCompatResources.getDrawable(context, resId)


        @JvmStatic
        @Composable
        fun BottomSheetHandle(handleColor: ComposeColor) {
            // The outer full-width box only serves to center the 32 by 4 dp pill horizontally.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Clip comes before background so the fill is drawn inside the rounded shape. The
                // 2 dp corner radius is half the 4 dp height, which makes both ends fully round.
                Box(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .size(width = 32.dp, height = 4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(color = handleColor)
                )
            }
        }

        @JvmStatic
        @Composable
        fun WhatsNewContent(
            isPro: Boolean,
            onFoldersCtaClick: () -> Unit,
            onAddWidgetClick: () -> Unit,
            onDoneClick: () -> Unit,
            onCloseClick: () -> Unit,
            modifier: Modifier = Modifier,
        ) {
            // The colour is read here, in the composable scope, and passed in because
            // BottomSheetHandle takes a plain colour rather than a resource id.
            val handleColor = colorResource(R.color.bottom_sheet_handle)
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
            ) {
                // The order of handle, header, scrolling body and footer is the visual order from
                // top to bottom.
                BottomSheetHandle(handleColor)
                WhatsNewHeader(onCloseClick = onCloseClick)
                // With weight(1f, fill = false), the body takes only the height its content needs.
                // When the sheet is constrained, it shrinks to leave room for the header and
                // footer, and verticalScroll handles the overflow.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp),
                ) {
                    // The CTA label depends on isPro: true gives whats_new_folders_cta_pro, false
                    // gives upgrade_to_pro. Both cases call the same onFoldersCtaClick, so the
                    // caller must branch on pro status itself. This is the only entry given
                    // explicit button colours.
                    WhatsNewEntry(
                        titleResId = R.string.whats_new_folders_title,
                        bodyResId = R.string.whats_new_folders_body,
                        isNew = true,
                        ctaResId = if (isPro) {
                            R.string.whats_new_folders_cta_pro
                        } else {
                            R.string.upgrade_to_pro
                        },
                        onCtaClick = onFoldersCtaClick,
                        buttonFillColor = colorResource(R.color.green),
                        buttonTextColor = colorResource(R.color.on_primary),
                    )
                    // Dividers go only between entries, so none follows the last one.
                    HorizontalDivider(color = MaterialTheme.colorScheme.outline)
                    WhatsNewEntry(
                        titleResId = R.string.whats_new_widget_title,
                        bodyResId = R.string.whats_new_widget_body,
                        isNew = false,
                        ctaResId = R.string.whats_new_widget_cta,
                        onCtaClick = onAddWidgetClick,
                    )
                    HorizontalDivider(color = MaterialTheme.colorScheme.outline)
                    // Both the CTA label and the handler are null, so this entry is given no
                    // action.
                    WhatsNewEntry(
                        titleResId = R.string.whats_new_languages_title,
                        bodyResId = R.string.whats_new_languages_body,
                        isNew = false,
                        ctaResId = null,
                        onCtaClick = null,
                    )
                }
                // The footer sits outside the scrolling column, so the Done button stays visible
                // however far the list scrolls.
                WhatsNewFooter(onDoneClick = onDoneClick)
            }
        }

        @JvmStatic
        @Composable
        fun WhatsNewHeader(onCloseClick: () -> Unit) {
            // The label is resolved once and used for both the button's semantics and the icon's
            // contentDescription.
            val closeAction = stringResource(R.string.close)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the title take all the spare width, which pushes the close
                // button to the row's end.
                Text(
                    text = stringResource(R.string.whats_new_title),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The 40 dp fixed size gives the close icon a larger touch target than the icon
                // itself.
                IconButton(
                    onClick = onCloseClick,
                    modifier = Modifier
                        .size(40.dp)
                        .semantics { contentDescription = closeAction },
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = closeAction,
                    )
                }
            }
        }

        @JvmStatic
        @Composable
        fun WhatsNewFooter(onDoneClick: () -> Unit) {
            // The footer paints its own surface background so it stays opaque above the list.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
            ) {
                // A divider at the top of the footer separates the pinned button from the
                // scrolling entries.
                HorizontalDivider(color = MaterialTheme.colorScheme.outline)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 18.dp),
                ) {
                    // The full-width, 52 dp high button uses the theme's primary and onPrimary
                    // colours.
                    Button(
                        onClick = onDoneClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary,
                        ),
                    ) {
                        Text(
                            text = stringResource(R.string.whats_new_solid_cta),
                        )
                    }
                }
            }
        }
    }
}
