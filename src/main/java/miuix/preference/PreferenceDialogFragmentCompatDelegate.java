/*
 * Builds the AlertDialog for a preference dialog by pairing two fragments. The androidx
 * PreferenceDialogFragmentCompat supplies the DialogPreference and acts as the button listener.
 * The IPreferenceDialogFragment supplies the content view, a builder hook and whether a keyboard
 * is needed. createDialog fills in the dialog through a BuilderDelegate, then lets the fragment
 * adjust the builder before the dialog is created.
 */
package miuix.preference;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import miuix.appcompat.app.AlertDialog;

class PreferenceDialogFragmentCompatDelegate {

    public final IPreferenceDialogFragment fragment;
    public final PreferenceDialogFragmentCompat compatFragment;

    public PreferenceDialogFragmentCompatDelegate(IPreferenceDialogFragment fragment, PreferenceDialogFragmentCompat compatFragment) {
        this.fragment = fragment;
        this.compatFragment = compatFragment;
    }

    public final AlertDialog createDialog() {
        final PreferenceDialogFragmentCompat eFragment = compatFragment;
        final Context context = eFragment.getContext();
        final DialogPreference mPreference = eFragment.getPreference();
        final AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);

        // Without a preference the builder stays empty, but a bare dialog is still created and
        // returned.
        if (mPreference == null) {
            Log.w("PreferenceDialogFragmentCompatDelegate", "Associated preference is null. Cannot create a valid dialog.");
        } else {
            BuilderDelegate bDelegate = new BuilderDelegate(context, aBuilder);

            bDelegate.setTitle(mPreference.getDialogTitle());
            bDelegate.setIcon(mPreference.getDialogIcon());
            bDelegate.setPositiveButton(mPreference.getPositiveButtonText(), compatFragment);
            bDelegate.setNegativeButton(mPreference.getNegativeButtonText(), compatFragment);

            // A custom view replaces the message: the message is set only when createDialogView
            // returns null.
            View contentView = fragment.createDialogView(context);
            if (contentView != null) {
                fragment.bindDialogView(contentView);
                bDelegate.setView(contentView);
            } else {
                bDelegate.setMessage(mPreference.getDialogMessage());
            }

            // Runs last, so the fragment's changes override the values set above.
            fragment.onPrepareDialogBuilder(aBuilder);
        }

        AlertDialog dialog = aBuilder.create();
        if (fragment.needInputMethod()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }
}
