package app.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import app.collections.ArrayUtils;
import app.flow.MutableState;
import app.launch.PermissionLauncher;
import app.refs.BoundFunctionReference;
import app.tasks2.DistancePacker;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Starts the system request for one setup step. It first writes a copy of the wizard state, then
 * picks a launcher by the step's ordinal. An ordinal outside 0..4 throws
 * NoWhenBranchMatchedException.
 */
public final class PermissionRequestAction implements Function0 {
  public final PermissionLauncher $locationLauncher;
  public final PermissionLauncher $notificationLauncher;
  public final PermissionLauncher $overlayLauncher;
  public final PermissionLauncher $settingsLauncher;
  public final Context $context;
  public final SetupStep $step;
  public final SetupViewModel viewModel;

  public PermissionRequestAction(
      SetupViewModel viewModel,
      SetupStep step,
      PermissionLauncher settingsLauncher,
      Context context,
      PermissionLauncher overlayLauncher,
      PermissionLauncher locationLauncher,
      PermissionLauncher notificationLauncher) {
    this.viewModel = viewModel;
    this.$step = step;
    this.$settingsLauncher = settingsLauncher;
    this.$context = context;
    this.$overlayLauncher = overlayLauncher;
    this.$locationLauncher = locationLauncher;
    this.$notificationLauncher = notificationLauncher;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    SetupViewModel setupViewModel = this.viewModel;
    // Compare-and-set loop: the state write is retried until no other writer changed the value in
    // between.
    while (true) {
      MutableState mutableState = setupViewModel._state;
      Object value = mutableState.getValue();
      if (mutableState.compareAndSet(
          value,
          WizardState.copy$default(
              (WizardState) value, null, null, 0, null, null, null, 0, false, null, 1919))) {
        break;
      }
    }
    SetupStep setupStep = this.$step;
    switch (setupStep.ordinal()) {
      case 0:
        // POST_NOTIFICATIONS can only be requested from API 33 on. On older releases the wizard
        // moves on without a request.
        if (Build.VERSION.SDK_INT >= 33) {
          this.$notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else {
          setupViewModel.advanceOrComplete();
        }
        break;
      case 1:
        this.$locationLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
        break;
      case 2:
        // The overlay settings screen is opened only from API 23 on; below that this step does
        // nothing further.
        boolean overlaySettingsAvailable = Build.VERSION.SDK_INT >= 23;
        PermissionLauncher permissionLauncher = this.$overlayLauncher;
        Context context = this.$context;
        if (overlaySettingsAvailable) {
          // The overlay launcher is handed over as the function that starts the intent. A false
          // result marks the step not done.
          if (!SetupScreenKt.tryLaunchIntent(
              new Intent(
                  "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                  Uri.parse("package:" + context.getPackageName())),
              new BoundFunctionReference(
                  1, permissionLauncher, PermissionLauncher.class, "launch", "launch(Ljava/lang/Object;)V", 0, 5))) {
            setupViewModel.markNotDoneYet();
          }
          break;
        }
        break;
      case 3:
        Iterable actions = (Iterable) SetupScreenKt.SETTINGS_ACTIONS;
        // Each action string in SETTINGS_ACTIONS becomes an Intent with no data. If none of them
        // launches, the step is marked not done.
        ArrayList arrayList = new ArrayList(ArrayUtils.collectionSize(actions));
        Iterator it = actions.iterator();
        while (it.hasNext()) {
          arrayList.add(new Intent((String) it.next()));
        }
        if (!SetupScreenKt.anyIntentLaunched(
            arrayList,
            new BoundFunctionReference(
                1, this.$settingsLauncher, PermissionLauncher.class, "launch", "launch(Ljava/lang/Object;)V", 0, 6))) {
          setupViewModel.markNotDoneYet();
        }
        break;
      case 4:
        // Same rule as the previous step, but the intents come from
        // DistancePacker.getSettingsIntents().
        if (!SetupScreenKt.anyIntentLaunched(
            DistancePacker.getSettingsIntents(),
            new BoundFunctionReference(
                1, this.$settingsLauncher, PermissionLauncher.class, "launch", "launch(Ljava/lang/Object;)V", 0, 7))) {
          setupViewModel.markNotDoneYet();
        }
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return Unit.INSTANCE;
  }
}
