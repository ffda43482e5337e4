/*
 * Declares the hooks a preference dialog fragment provides to build, bind and configure its alert
 * dialog.
 */
package miuix.preference;

import android.content.Context;
import android.view.View;

import miuix.appcompat.app.AlertDialog;

interface IPreferenceDialogFragment {
   View createDialogView(Context context);

   void bindDialogView(View view);

   void onPrepareDialogBuilder(AlertDialog.Builder builder);

   boolean isCancelable();

   boolean needInputMethod();
}
