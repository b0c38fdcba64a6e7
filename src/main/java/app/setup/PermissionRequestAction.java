/*
 * Click handler for one setup step. It first clears the wizard's verification error, then starts
 * whatever request that step needs through the launchers captured from the screen. When a settings
 * screen cannot be opened, the view model is told through markNotDoneYet. On releases where the
 * notification permission does not exist, the step is advanced at once.
 */
package app.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PermissionRequestAction implements Function0 {
  public final ActivityResultLauncher $locationLauncher;
  public final ActivityResultLauncher $notificationLauncher;
  public final ActivityResultLauncher $overlayLauncher;
  public final ActivityResultLauncher $settingsLauncher;
  public final Context $context;
  public final SetupStep $step;
  public final SetupViewModel viewModel;

  public PermissionRequestAction(
      SetupViewModel viewModel,
      SetupStep step,
      ActivityResultLauncher settingsLauncher,
      Context context,
      ActivityResultLauncher overlayLauncher,
      ActivityResultLauncher locationLauncher,
      ActivityResultLauncher notificationLauncher) {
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
    // Compare-and-set loop: a copy built from a stale read is rejected if another writer changed
    // _state in between, and the loop then rereads and retries, so no concurrent update is lost.
    // The eighth copy argument, the verification error, becomes false, and every other field is
    // carried over.
    while (true) {
      MutableStateFlow mutableState = setupViewModel._state;
      Object value = mutableState.getValue();
      WizardState current = (WizardState) value;
      if (mutableState.compareAndSet(
          value,
          current.copy(
              current.screen, current.steps, current.currentStepIndex, current.completedSteps,
              current.skippedSteps, current.attemptedSteps, current.hubFixingStep, false,
              current.hubMode, current.fromHub, current.unlockMoreHubImpressionTracked))) {
        break;
      }
    }
    SetupStep setupStep = this.$step;
    // Branches on the step's declaration position, so reordering SetupStep's constants changes
    // which request each step makes; ordinals above 4 throw NoWhenBranchMatchedException.
    switch (setupStep.ordinal()) {
      case 0:
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older releases there is
        // nothing to ask, so the wizard moves on.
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
        boolean overlaySettingsAvailable = Build.VERSION.SDK_INT >= 23;
        ActivityResultLauncher permissionLauncher = this.$overlayLauncher;
        Context context = this.$context;
        // The overlay settings screen is opened with a package: URI naming this app. Below API 23
        // this step launches nothing and leaves the state as it is.
        if (overlaySettingsAvailable) {
          if (!SetupScreenKt.tryLaunchIntent(
              new Intent(
                  "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                  Uri.parse("package:" + context.getPackageName())),
              intent -> {
                permissionLauncher.launch(intent);
                return Unit.INSTANCE;
              })) {
            setupViewModel.markNotDoneYet();
          }
          break;
        }
        break;
      case 3:
        Iterable actions = (Iterable) SetupScreenKt.getSettingsActions();
        // Presizes the list to the action count when actions is a Collection, and to 10 otherwise;
        // each action string becomes a bare Intent.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(actions, 10));
        Iterator it = actions.iterator();
        while (it.hasNext()) {
          arrayList.add(new Intent((String) it.next()));
        }
        // markNotDoneYet runs only when anyIntentLaunched returns false.
        if (!SetupScreenKt.anyIntentLaunched(
            arrayList,
            intent -> {
              this.$settingsLauncher.launch(intent);
              return Unit.INSTANCE;
            })) {
          setupViewModel.markNotDoneYet();
        }
        break;
      case 4:
        // Same rule as the previous step, but the intents come from
        // SetupScreenKt.developerSettingsIntents().
        if (!SetupScreenKt.anyIntentLaunched(
            SetupScreenKt.developerSettingsIntents(),
            intent -> {
              this.$settingsLauncher.launch(intent);
              return Unit.INSTANCE;
            })) {
          setupViewModel.markNotDoneYet();
        }
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return Unit.INSTANCE;
  }
}
