package miuix.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import miuix.appcompat.app.AlertDialog;

/**
 * Stand-in for the vendor UI kit's (miuix) helper that fills a preference dialog's builder: each setter hands
 * on to the kit's AlertDialog.Builder.
 */
class BuilderDelegate {
    private final AlertDialog.Builder builder;

    BuilderDelegate(Context context, AlertDialog.Builder builder) {
        this.builder = builder;
    }

    void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    void setIcon(Drawable icon) {
        builder.setIcon(icon);
    }

    void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    void setView(View view) {
        builder.L(view);
    }

    void setMessage(CharSequence message) {
        builder.setMessage(message);
    }
}
