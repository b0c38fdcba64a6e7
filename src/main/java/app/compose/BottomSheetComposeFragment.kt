/*
 * Shows a bottom-sheet dialog whose body is a Compose view driven by a ChipPresenter, built from
 * two LatLng arguments and the app settings. The presenter exists from onCreateView until
 * onDestroyView. onStart styles and expands the sheet, rebuilds the presenter state and may launch
 * its update job. onStop and onDestroyView cancel that job and clear it, so each start launches a
 * fresh one.
 */
package app.compose

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.chip.ChipPresenter
import app.coroutines.CoroutineBlock
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.ralmetor.gpsjoystick.R
import com.ralmetor.gpsjoystick.app.App
import kotlinx.coroutines.launch

class BottomSheetComposeFragment : BottomSheetDialogFragment() {

    /**
     * Null before onCreateView and after onDestroyView; onStart and onStop use safe calls, so they
     * do nothing while it is null.
     */
    private var presenter: ChipPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val args = requireArguments()
        // requireArguments throws if no arguments bundle was set; a position whose key is missing
        // comes back null and is passed on as null.
        val currentLatLng = args.getParcelable<LatLng>(ARG_CURRENT_LATLNG)
        val nextLatLng = args.getParcelable<LatLng>(ARG_NEXT_LATLNG)
        val settings = App.settings.appSettings
        // Jobs launched on this scope belong to the view lifecycle, so they also end when the view
        // is destroyed.
        val pres = ChipPresenter(
            settings = settings,
            scope = viewLifecycleOwner.lifecycleScope,
            currentLatLng = currentLatLng,
            nextLatLng = nextLatLng,
        )
        presenter = pres

        val composeView = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the fragment view's
            // lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Captures the non-null local presenter rather than the nullable field.
            setContent { MessageDialogContent(presenter = pres, fragment = this@BottomSheetComposeFragment) }
        }
        return composeView
    }

    override fun onDestroyView() {
        // Cancels the job before the presenter is dropped, so no update outlives the view.
        presenter?.let { pres ->
            pres.job?.cancel(null)
            pres.job = null
        }
        presenter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container view that holds the sheet content.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            val density = resources.displayMetrics.density
            // Converts 20 dp to pixels; at density 2.0 this gives 40 px.
            val cornerRadiusPx = 20f * density
            // Rounded top corners, square bottom corners
            val shapeModel = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadiusPx)
                .setTopRightCorner(CornerFamily.ROUNDED, cornerRadiusPx)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                .build()
            val background = MaterialShapeDrawable(shapeModel)
            val typedValue = TypedValue()
            val ctx = sheet.context
            // If colorSurface points to a color resource, that color is loaded; otherwise data
            // holds the color directly. If the theme lacks the attribute, the platform light
            // background is used.
            val tint = if (ctx.theme.resolveAttribute(R.attr.colorSurface, typedValue, true)) {
                if (typedValue.resourceId != 0) {
                    ContextCompat.getColor(ctx, typedValue.resourceId)
                } else {
                    typedValue.data
                }
            } else {
                ContextCompat.getColor(ctx, android.R.color.background_light)
            }
            background.setTint(tint)
            sheet.background = background
        }
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
            bottomSheetBehavior.isDraggable = true
            // Opens the sheet fully rather than at its peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Refresh the state and start the update job unless one is still running
        presenter?.let { pres ->
            val job = pres.job
            // This check keeps a second job from starting while an earlier one is still active.
            if (job == null || !job.isActive) {
                pres.state.value = pres.buildState()
                // With a negative remaining value, no job starts and the freshly built state stays
                // as it is.
                if (pres.state.value.remaining >= 0) {
                    // The job is stored on the presenter so that onStop and onDestroyView can
                    // cancel it.
                    pres.job = pres.scope.launch(block = CoroutineBlock(pres, null, 18))
                }
            }
        }
    }

    override fun onStop() {
        // Updates stop while the fragment is not started; the next onStart launches a new job.
        super.onStop()
        presenter?.let { pres ->
            pres.job?.cancel(null)
            pres.job = null
        }
    }

    companion object {
        /**
         * Argument keys under which onCreateView reads the two positions.
         */
        private const val ARG_CURRENT_LATLNG = "arg_current_latlng"
        private const val ARG_NEXT_LATLNG = "arg_next_latlng"
    }
}
