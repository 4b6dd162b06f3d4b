/*
 * Opens a dialog in the given theme and, once the dialog is created, clears its window background
 * and sizes the window to wrap its content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog in the given theme (which drops the title) whose window has no background of its own
 * and wraps its content, so the content's root decides the width.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is styled after super.onCreate, once each time the dialog is created; a
        // dialog without a window skips this and keeps the theme's background and size.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
