// Stand-in for androidx.databinding's runtime, which no registry serves: the text adapter that
// generated bindings call.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless it is unchanged; null shows no text. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
