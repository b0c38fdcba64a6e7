package app.ui.dialogs;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.ralmetor.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.ralmetor.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;

import picker.DialogFactory;

/**
 * Collects arguments and shows one dialog chosen by type. args starts null and must be assigned
 * before any put call or show.
 */
public final class DialogLauncher {
    public final int type;
    public String tag;
    public Bundle args;
    
    public DialogLauncher(int type) {
        this.type = type;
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
        this.args.putString(TextControlDialogFragment.TEXT_VALUE_KEY, text);
    }
    
    public void putIntValue(int intValue) {
        // Type 2 writes only the text control key; every other type writes only the factory's int
        // key.
        switch (this.type) {
            case 2: {
                this.args.putInt(TextControlDialogFragment.TEXT_CONTROL_INT_VALUE_KEY, intValue); 
                return;
            }
            default: {

                this.args.putInt(DialogFactory.INT_VALUE_KEY, intValue);
                return;
            }
        }
        
    }
    
    public void showTypeDialog(androidx.fragment.app.FragmentManager fragManager) {
        switch (this.type) {
            // Type 3 shows the marker type dialog; every other type shows a DialogFactory.
            case 3: {
                MarkerTypeDialogFragment dialog = new MarkerTypeDialogFragment();
                dialog.setArguments(this.args);
                 // show throws once state has been saved; the fallback adds with state loss, and
                 // if that fails too the dialog is silently never shown.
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
     * Returns the dialog even when both show attempts failed, so the caller may hold a fragment
     * that was never added.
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
    
    /**
     * Returns the dialog even when both show attempts failed, so the caller may hold a fragment
     * that was never added.
     */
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
     * Takes the framework FragmentManager, unlike the other show methods, which take the androidx
     * one.
     */
    public void showFragmentDialog(FragmentManager fragmentManager) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(this.args);
        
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
}
