/*
 * Static helpers that show a message dialog through DialogFactory and DialogLauncher under a fixed
 * tag. The dialog gets android.R.string.ok via putMessageRes, an optional title id, and either a
 * literal string or a resource message. showError fixes the title to R.string.error_title. If
 * showing throws, the same message appears as a long toast instead.
 */
package ui.dialog;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.app.App;

import app.ui.dialogs.DialogFactory;
import app.ui.dialogs.DialogLauncher;

public abstract class MessageDialogs {
   public static final String MESSAGE_DIALOG_TAG = MessageDialogs.class.getName().concat(".messageDialog");

   public static void showError(int message, FragmentManager supportFragmentManager) {
      showMessage(R.string.error_title, message, null, supportFragmentManager);
   }

   public static void showMessage(int titleId, int messageId, String message, FragmentManager supportFragmentManager) {
      DialogLauncher dialog = DialogFactory.create();
      dialog.putMessageRes(android.R.string.ok);
      dialog.tag = MESSAGE_DIALOG_TAG;
      // A titleId of 0 skips putIntValue, so no title id is set.
      if (titleId != 0) {
         dialog.putIntValue(titleId);
      }

      // A messageId of 0 selects the literal message string. Any other value is passed as a
      // resource id, and message is not used.
      if (messageId == 0) {
         dialog.putSubtitle(message);
      } else {
         dialog.putTitleRes(messageId);
      }

      try {
         dialog.showTypeDialog(supportFragmentManager);
      } catch (Exception e) {
         // Fall back to a toast when the dialog cannot be shown.
         if (messageId == 0) {
            // Toast duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(App.context, message, 1).show();
         } else {
            Toast.makeText(App.context, messageId, 1).show();
         }
      }
   }
}
