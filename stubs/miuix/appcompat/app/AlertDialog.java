package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the vendor UI kit's (miuix) alert dialog, which no registry serves: the framework's
 * AlertDialog, with the short member names the app calls.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The message view; null before the dialog is shown.
     */
    public TextView g() {
        return findViewById(android.R.id.message);
    }

    /**
     * The vendor dialog's entry animation; the framework dialog has none to turn on.
     */
    public void l() {
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private View customTitle;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /** Title text. */
        public Builder I(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        /** Title view. */
        public Builder f(View customTitle) {
            this.customTitle = customTitle;
            return this;
        }

        /** Message. */
        public Builder p(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Content view. */
        public Builder L(View view) {
            this.view = view;
            return this;
        }

        /** Positive button. */
        public Builder C(int textId, DialogInterface.OnClickListener listener) {
            return D(context.getText(textId), listener);
        }

        /** Positive button. */
        public Builder D(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Negative button. */
        public Builder t(int textId, DialogInterface.OnClickListener listener) {
            return u(context.getText(textId), listener);
        }

        /** Negative button. */
        public Builder u(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Cancelable. */
        public Builder d(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            if (customTitle != null) {
                dialog.setCustomTitle(customTitle);
            } else if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
