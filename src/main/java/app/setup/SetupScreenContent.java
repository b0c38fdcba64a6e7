/*
 * Six shared content singletons, told apart only by index, that draw pieces of the setup overlay
 * and exit dialog: two small denied-tab labels, a back-arrow icon, a warning icon, and the exit
 * dialog's title and body text. Each invoke takes the composer and the changed int, and every
 * branch first checks whether Compose may skip it. The back arrow is built from path nodes on
 * first use. It is then stored in OverlayUiHelper.instance, a static slot outside this class that
 * later calls reuse.
 */
package app.setup;

import androidx.compose.ui.res.StringResources_androidKt;

import app.ads2.Icons;
import app.export.OverlayUiHelper;
import app.util2.AppUtils;
import com.ralmetor.gpsjoystick.R;
import app.ui.layers.ColorPainter;
import app.ui.layers.ColorValues;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import material.ContentColor;
import material.LocalContentColor;
import material.Surface;
import material.Text;
import androidx.compose.runtime.Composer;
import typography.TextStyles;
import vector.HorizontalTo;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.LineTo;
import vector.MoveTo;
import vector.PathEmpty;
import vector.PathNodes;
import vector.RelativeLineTo;
import vector.RelativeLineToPoint;

public final class SetupScreenContent implements Function2 {

    public static final SetupScreenContent deniedSettingsTab = new SetupScreenContent(0);
    public static final SetupScreenContent deniedAdbTab = new SetupScreenContent(1);
    public static final SetupScreenContent backButton = new SetupScreenContent(2);
    public static final SetupScreenContent exitDialogIcon = new SetupScreenContent(3);
    public static final SetupScreenContent exitDialogTitle = new SetupScreenContent(4);
    public static final SetupScreenContent exitDialogBody = new SetupScreenContent(5);

    /**
     * Selects the branch in invoke: 0 to 4 map to their own cases, and every other value, not only
     * 5, gets the body text.
     */
    public final int index;

    public SetupScreenContent(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (index) {
            case 0:
                // When the low two bits of the changed int equal 2 and the composer reports it may
                // skip, the group is skipped and nothing is drawn; p2 must be a Number or the cast
                // fails.
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Tab label drawn with the value from packIntAsLong(12) and TextStyles.style;
                    // the trailing literal masks are passed through as they stand.
                    Text.Text(
                            StringResources_androidKt.stringResource(R.string.setup_overlay_denied_tab_settings, composer, 0),
                            null, 0L, AppUtils.packIntAsLong(12), TextStyles.style, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131030);
                }
                return Unit.INSTANCE;
            case 1:
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same call as the settings tab; only the string resource differs.
                    Text.Text(
                            StringResources_androidKt.stringResource(R.string.setup_overlay_denied_tab_adb, composer, 0),
                            null, 0L, AppUtils.packIntAsLong(12), TextStyles.style, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131030);
                }
                return Unit.INSTANCE;
            case 2:
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The back-arrow vector is built once and cached for later compositions
                    ImageVector icon = OverlayUiHelper.instance;
                    // Null means the vector has not been built yet; once it is stored, later
                    // compositions skip the path building entirely.
                    if (icon == null) {
                        ImageVectorBuilder builder = new ImageVectorBuilder(
                                "AutoMirrored.Filled.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
                        EmptyList nodes = PathEmpty.nodes;
                        ColorPainter painter = new ColorPainter(ColorValues.defaultColor);
                        ArrayList pathData = new ArrayList(32);
                        // Trace: from (20,11) the path runs to x 7.83, moves by (5.59,-5.59) to
                        // (12,4), then (-8,8) reaches the tip at (4,12) and (8,8) reaches (12,20).
                        pathData.add(new MoveTo(20.0F, 11.0F));
                        pathData.add(new HorizontalTo(7.83F));
                        pathData.add(new RelativeLineToPoint(5.59F, -5.59F));
                        pathData.add(new LineTo(12.0F, 4.0F));
                        pathData.add(new RelativeLineToPoint(-8.0F, 8.0F));
                        pathData.add(new RelativeLineToPoint(8.0F, 8.0F));
                        // From (12,20) this step reaches (13.41,18.59); the line to (7.83,13) and
                        // across to x 20 bring the path to (20,13), and the -2 step plus Close
                        // join it back to the start.
                        pathData.add(new RelativeLineToPoint(1.41F, -1.41F));
                        pathData.add(new LineTo(7.83F, 13.0F));
                        pathData.add(new HorizontalTo(20.0F));
                        pathData.add(new RelativeLineTo(-2.0F));
                        pathData.add(PathNodes.Close);
                        // The path is added with a ColorPainter of the default colour, and build
                        // then freezes the vector for caching.
                        ImageVectorBuilder.addPath(builder, pathData, painter);
                        icon = builder.build();
                        OverlayUiHelper.instance = icon;
                    }
                    // The colour comes from consuming LocalContentColor at this point in the tree,
                    // so it follows the surrounding content colour.
                    Surface.Icon(icon,
                            StringResources_androidKt.stringResource(R.string.setup_back_content_desc, composer, 0),
                            null, ((ContentColor) composer.consume(LocalContentColor.local)).color, composer, 0, 4);
                }
                return Unit.INSTANCE;
            case 3:
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The warning icon receives the exit dialog title string as its second
                    // argument.
                    Surface.Icon(Icons.warning(),
                            StringResources_androidKt.stringResource(R.string.setup_exit_dialog_title, composer, 0),
                            null, ((ContentColor) composer.consume(LocalContentColor.local)).color, composer, 0, 4);
                }
                return Unit.INSTANCE;
            case 4:
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unlike the tab labels, no size or style is passed, only the resolved string.
                    Text.Text(
                            StringResources_androidKt.stringResource(R.string.setup_exit_dialog_title, composer, 0),
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Reached by index 5 and by any index outside 0 to 4.
            default:
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Text.Text(
                            StringResources_androidKt.stringResource(R.string.setup_exit_dialog_body, composer, 0),
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
        }
    }
}
