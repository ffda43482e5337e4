/*
 * The framework dialog does the work. The Builder records its settings and b() applies them in one
 * pass, while setButton and show() add the kit's option of buttons that leave the dialog open.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the vendor UI kit's (miuix) alert dialog, which no registry serves: the framework's
 * AlertDialog, with the short member names the app calls.
 */
public class AlertDialog extends android.app.AlertDialog {
    /** Data key of a button message: false keeps the dialog open when that button is tapped. */
    private static final String BUTTON_CLICK_AUTO_DISMISSIBLE = "BUTTON_CLICK_AUTO_DISMISSIBLE";

    /**
     * Indexed by -1 - which, so BUTTON_POSITIVE (-1) is slot 0, BUTTON_NEGATIVE (-2) slot 1 and
     * BUTTON_NEUTRAL (-3) slot 2.
     */
    private final DialogInterface.OnClickListener[] keepOpenListeners = new DialogInterface.OnClickListener[3];
    private int iconWidth;
    private int iconHeight;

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

    /**
     * A button whose message carries a DialogInterface.OnClickListener as its obj (the kit's form) calls that
     * listener; with BUTTON_CLICK_AUTO_DISMISSIBLE false in its data the dialog stays open after the tap.
     */
    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {
        // A message that has a target, or that carries no listener, goes to the framework, which
        // sends a copy of it on click. The framework cannot send a message without a target, so
        // the kit's form becomes a listener instead.
        if (msg == null || msg.getTarget() != null || !(msg.obj instanceof DialogInterface.OnClickListener)) {
            super.setButton(whichButton, text, msg);
            return;
        }
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) msg.obj;
        Bundle data = msg.peekData();
        boolean autoDismiss = data == null || data.getBoolean(BUTTON_CLICK_AUTO_DISMISSIBLE, true);
        keepOpenListeners[-1 - whichButton] = autoDismiss ? null : listener;
        // This overload takes the framework's listener form and does not come back to this method.
        setButton(whichButton, text, listener);
    }

    @Override
    public void show() {
        super.show();
        // Buttons exist only once the dialog is created, which is why this runs after
        // super.show(). The new click listener bypasses the framework handler that dismisses after
        // each tap.
        for (int i = 0; i < keepOpenListeners.length; i++) {
            DialogInterface.OnClickListener listener = keepOpenListeners[i];
            Button button = getButton(-1 - i);
            if (listener != null && button != null) {
                int which = -1 - i;
                button.setOnClickListener(v -> listener.onClick(this, which));
            }
        }
        ImageView icon = findViewById(android.R.id.icon);
        if (icon != null && iconWidth > 0 && iconHeight > 0) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = iconWidth;
            params.height = iconHeight;
            icon.setLayoutParams(params);
        }
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private View customTitle;
        private CharSequence message;
        private View view;
        private int iconId;
        private Drawable icon;
        private int iconWidth;
        private int iconHeight;
        private CharSequence[] items;
        private int checkedItem;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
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
            return J(context.getText(titleId));
        }

        /** Title text. */
        public Builder J(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return J(title);
        }

        /** Title view. */
        public Builder f(View customTitle) {
            this.customTitle = customTitle;
            return this;
        }

        /** Icon. */
        public Builder i(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /** Size of the icon, in pixels. */
        public Builder l(int width, int height) {
            this.iconWidth = width;
            this.iconHeight = height;
            return this;
        }

        /** Message. */
        public Builder o(int messageId) {
            return p(context.getText(messageId));
        }

        /** Message. */
        public Builder p(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return p(message);
        }

        /** Content view. */
        public Builder L(View view) {
            this.view = view;
            return this;
        }

        /** Single-choice list: the items, the checked one, and the listener told of each choice. */
        public Builder H(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.itemsListener = listener;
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

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return C(textId, listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return D(text, listener);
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

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return u(text, listener);
        }

        /** Neutral button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        /** Told when the dialog goes away. */
        public Builder y(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Told when the dialog is shown. */
        public Builder B(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        /**
         * h() and g(): two display switches of the kit's dialog without arguments; the framework dialog has no
         * counterpart for them, so they change nothing here.
         */
        public Builder h() {
            return this;
        }

        public Builder g() {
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
            // A title view wins over title text, and a drawable icon wins over a resource id.
            if (customTitle != null) {
                dialog.setCustomTitle(customTitle);
            } else if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            } else if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            dialog.iconWidth = iconWidth;
            dialog.iconHeight = iconHeight;
            if (message != null) {
                dialog.setMessage(message);
            }
            // The list goes in as the content view, so getListView() gives null, unlike a
            // framework single-choice list. Items also win over a view set with L().
            if (items != null) {
                ListView list = new ListView(dialog.getContext());
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setAdapter(new ArrayAdapter<>(dialog.getContext(),
                        android.R.layout.simple_list_item_single_choice, android.R.id.text1, items));
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
                if (itemsListener != null) {
                    list.setOnItemClickListener((parent, itemView, position, id) ->
                            itemsListener.onClick(dialog, position));
                }
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            if (showListener != null) {
                dialog.setOnShowListener(showListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public AlertDialog create() {
            return b();
        }
    }
}
