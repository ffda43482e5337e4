package miuix.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * Stand-in for the vendor UI kit's (miuix) text preference: AndroidX's preference with a text on its right
 * (text_right, shown when set) and an arrow (arrow_right) when a tap opens something. The text comes from the
 * text provider g when one is set, else from setText.
 */
public class TextPreference extends Preference {
    private CharSequence text;
    /** Gives the right-hand text in place of setText's, when set. */
    public TextProvider g;

    public TextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.miuix_preference_text);
    }

    public TextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.preference.R.attr.preferenceStyle);
    }

    public TextPreference(Context context) {
        this(context, null);
    }

    public void setText(CharSequence text) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            notifyChanged();
        }
    }

    public CharSequence getText() {
        return g != null ? g.provideText(this) : text;
    }

    /** Redraws the row; public here, as the app's screens refresh rows from other packages. */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View textView = holder.findViewById(R.id.text_right);
        if (textView instanceof TextView) {
            CharSequence shown = getText();
            ((TextView) textView).setText(shown);
            textView.setVisibility(TextUtils.isEmpty(shown) ? View.GONE : View.VISIBLE);
        }
        View arrow = holder.findViewById(R.id.arrow_right);
        if (arrow != null) {
            boolean opens = getIntent() != null || getOnPreferenceClickListener() != null || getFragment() != null;
            arrow.setVisibility(opens ? View.VISIBLE : View.GONE);
        }
    }

    /** Gives the right-hand text of a text preference. */
    public interface TextProvider {
        CharSequence provideText(TextPreference preference);
    }
}
