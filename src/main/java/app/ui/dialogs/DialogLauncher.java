/*
 * Collects dialog arguments in one bundle and shows a dialog fragment chosen by type, falling back
 * to a state-loss commit when a normal show fails. The many setters are aliases that each write a
 * single key, and a setter's name does not always match the key it writes. The show overloads
 * differ by the fragment manager they take: the framework manager always gets a
 * MessageDialogFragment, while the androidx ones dispatch on type. Fill the bundle before calling
 * any show method, since each one passes it to the new dialog through setArguments.
 */
package app.ui.dialogs;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;

/**
 * Collects arguments and shows one dialog chosen by type: 0 message (DialogFactory), 1 select,
 * 2 text control, 3 marker type. args and arguments are the same bundle.
 */
public final class DialogLauncher {
    public final int type;
    /**
     * Fragment tag used by both show and the fallback transaction.
     */
    public String tag;
    public Bundle args;
    public Bundle arguments;
    public int requestCode;
    /**
     * Receives the result of a MessageDialogFragment shown through the framework fragment manager.
     */
    public DialogCallbacks listener;
    
    /**
     * The type is fixed at construction, so putIntValue and showTypeDialog always agree on the
     * same kind of dialog.
     */
    public DialogLauncher(int type) {
        this.type = type;
        this.args = new Bundle();
        this.arguments = this.args;
    }
    
    public void putSubtitle(String subtitle) {
        this.args.putString(DialogFactory.SUBTITLE_KEY, subtitle);
    }
    
    public void putTitleRes(@StringRes int titleRes) {
        this.args.putInt(DialogFactory.TITLE_RES_KEY, titleRes);
    }
    
    public void putMaxValue(int intValue) {
        this.args.putInt(DialogFactory.MAX_VALUE_KEY, intValue);
    }
    
    public void putSelectTitleRes(@StringRes int intValue) {
        this.args.putInt(SelectDialogFragment.SELECT_TITLE_RES_KEY, intValue);
    }
    
    public void putSelectMessageRes(@StringRes int intValue) {
        this.args.putInt(SelectDialogFragment.SELECT_MESSAGE_RES_KEY, intValue);
    }
    
    public void putMessageRes(int messageRes) {
        this.args.putInt(DialogFactory.MESSAGE_RES_KEY, messageRes);
    }
    
    public void putTextValue(String text) {
        this.args.putString(TextControlDialogFragment.TEXT_ARG, text);
    }
    
    /**
     * Type 2 stores the value as the text dialog's title id, and every other type stores it under
     * DialogFactory.INT_VALUE_KEY. setTitle, title and putTextTitleRes all route here, so the key
     * they write depends on the type.
     */
    public void putIntValue(int intValue) {
        switch (this.type) {
            case 2: {
                this.args.putInt(TextControlDialogFragment.TITLE_ID_ARG, intValue); 
                return;
            }
            default: {

                this.args.putInt(DialogFactory.INT_VALUE_KEY, intValue);
                return;
            }
        }
        
    }
    
    /**
     * Types 1 and 2 go to the dedicated show methods, 3 builds a MarkerTypeDialogFragment, and any
     * other value, including 0, builds a DialogFactory. Example: new DialogLauncher(7) shows a
     * DialogFactory.
     */
    public void showTypeDialog(androidx.fragment.app.FragmentManager fragManager) {
        switch (this.type) {
            case 1: {
                showSelectDialog(fragManager);
                return;
            }
            case 2: {
                showTextControlDialog(fragManager);
                return;
            }
            case 3: {
                MarkerTypeDialogFragment dialog = new MarkerTypeDialogFragment();
                dialog.setArguments(this.args);
                 // show commits a transaction and can throw after the host has saved its state.
                 // The fallback adds the same dialog with commitAllowingStateLoss, and if that
                 // also throws, the dialog is silently not shown.
                 try {
                    dialog.show(fragManager, this.tag);
                } catch (Exception e) {
                    try {
                        androidx.fragment.app.FragmentTransaction ft = fragManager.beginTransaction();
                        ft.add(dialog, this.tag);
                        ft.commitAllowingStateLoss();
                    } catch (Exception ex_log) {
                    }
                }
                return;
            }
            default: {
                DialogFactory dialog = new DialogFactory();
                dialog.setArguments(this.args);
                 try {
                    dialog.show(fragManager, this.tag);
                } catch (Exception e) {
                    try {
                        androidx.fragment.app.FragmentTransaction ft = fragManager.beginTransaction();
                        ft.add(dialog, this.tag);
                        ft.commitAllowingStateLoss();
                    } catch (Exception ex_log) {
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Returns the dialog even when both show attempts failed, so the return value does not tell
     * callers whether it is on screen.
     */
    public SelectDialogFragment showSelectDialog(androidx.fragment.app.FragmentManager fragManager) {
        SelectDialogFragment dialog = new SelectDialogFragment();
        dialog.setArguments(this.args);
        
         try {
            dialog.show(fragManager, this.tag);
        } catch (Exception e) {
            try {
                androidx.fragment.app.FragmentTransaction ft = fragManager.beginTransaction();
                ft.add(dialog, this.tag);
                ft.commitAllowingStateLoss();
            } catch (Exception ex_log) {
            }
        }
        
        return dialog;
    }
    
    public TextControlDialogFragment showTextControlDialog(androidx.fragment.app.FragmentManager fragManager) {
        TextControlDialogFragment dialog = new TextControlDialogFragment();
        dialog.setArguments(this.args);
        
         try {
            dialog.show(fragManager, this.tag);
        } catch (Exception e) {
            try {
                androidx.fragment.app.FragmentTransaction ft = fragManager.beginTransaction();
                ft.add(dialog, this.tag);
                ft.commitAllowingStateLoss();
            } catch (Exception ex_log) {
            }
        }
        
        return dialog;
    }
    
    /**
     * For framework fragments and activities: shows a MessageDialogFragment.
     */
    public void showFragmentDialog(FragmentManager fragmentManager) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(this.args);
        // Only this path hands the listener to a dialog; the androidx show paths never use it.
        dialog.listener = this.listener;
        
        try {
            dialog.show(fragmentManager, this.tag);
        } catch (Exception e) {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(dialog, this.tag);
                ft.commitAllowingStateLoss();
            } catch (Exception ex2_log) {
            }
        }
    }

    /**
     * Unlike the framework overload, this one dispatches on type and never creates a
     * MessageDialogFragment.
     */
    public void showFragmentDialog(androidx.fragment.app.FragmentManager fragmentManager) {
        showTypeDialog(fragmentManager);
    }

    public void show(androidx.fragment.app.FragmentManager fragmentManager) {
        showTypeDialog(fragmentManager);
    }

    /**
     * Ignores type, so a framework manager always gets a MessageDialogFragment.
     */
    public void show(FragmentManager fragmentManager) {
        showFragmentDialog(fragmentManager);
    }

    /**
     * Shows whatever the type selects, which is not necessarily a message dialog.
     */
    public void showMessage(androidx.fragment.app.FragmentManager fragmentManager) {
        showTypeDialog(fragmentManager);
    }

    public void showSelect(androidx.fragment.app.FragmentManager fragmentManager) {
        showSelectDialog(fragmentManager);
    }

    public void showSelectFragment(androidx.fragment.app.FragmentManager fragmentManager) {
        showSelectDialog(fragmentManager);
    }

    public void showTextControl(androidx.fragment.app.FragmentManager fragmentManager) {
        showTextControlDialog(fragmentManager);
    }

    public void showTextDialog(androidx.fragment.app.FragmentManager fragmentManager) {
        showTextControlDialog(fragmentManager);
    }

    public void setTitle(@StringRes int titleRes) {
        putIntValue(titleRes);
    }

    public void title(@StringRes int titleRes) {
        putIntValue(titleRes);
    }

    public void putTextTitleRes(@StringRes int titleRes) {
        putIntValue(titleRes);
    }

    /**
     * Writes DialogFactory.TITLE_RES_KEY, and message(int) does the same.
     */
    public void setMessage(@StringRes int messageRes) {
        putTitleRes(messageRes);
    }

    /**
     * Writes DialogFactory.SUBTITLE_KEY.
     */
    public void setMessage(String message) {
        putSubtitle(message);
    }

    public void message(@StringRes int messageRes) {
        putTitleRes(messageRes);
    }

    /**
     * Stores the button resource under DialogFactory.MESSAGE_RES_KEY.
     */
    public void setPositiveButton(@StringRes int buttonRes) {
        putMessageRes(buttonRes);
    }

    public void positiveButton(@StringRes int buttonRes) {
        putMessageRes(buttonRes);
    }

    /**
     * Stores the button resource under DialogFactory.MAX_VALUE_KEY.
     */
    public void setNegativeButton(@StringRes int buttonRes) {
        putMaxValue(buttonRes);
    }

    public void negativeButton(@StringRes int buttonRes) {
        putMaxValue(buttonRes);
    }

    /**
     * setText and putText both write TextControlDialogFragment.TEXT_ARG, whatever the type.
     */
    public void setText(String text) {
        putTextValue(text);
    }

    public void putText(String text) {
        putTextValue(text);
    }

    /**
     * Each first-option alias writes SelectDialogFragment.SELECT_TITLE_RES_KEY.
     */
    public void setFirstOption(@StringRes int optionRes) {
        putSelectTitleRes(optionRes);
    }

    public void putFirstOption(@StringRes int optionRes) {
        putSelectTitleRes(optionRes);
    }

    public void setFirstItem(@StringRes int optionRes) {
        putSelectTitleRes(optionRes);
    }

    /**
     * Each second-option alias writes SelectDialogFragment.SELECT_MESSAGE_RES_KEY.
     */
    public void setSecondOption(@StringRes int optionRes) {
        putSelectMessageRes(optionRes);
    }

    public void putSecondOption(@StringRes int optionRes) {
        putSelectMessageRes(optionRes);
    }

    public void setSecondItem(@StringRes int optionRes) {
        putSelectMessageRes(optionRes);
    }
}
