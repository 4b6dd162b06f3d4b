/*
 * Keeps one ARGB int as the working colour and keeps four seek bars, a preview and a hex field in
 * step with it. Moving a bar rebuilds the colour from all four bars and rewrites the hex text. A
 * valid hex entry sets the colour and moves the bars without rewriting the text being typed.
 * setAlphaEnabled and setHexEnabled may be called before or after the views exist, since onCreate
 * reapplies the stored flags.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import bass.booster.equalizer.music.R;

/**
 * Picks an ARGB colour with red, green and blue bars, an optional alpha bar and an optional hex
 * field. OK reports the colour; the delete button, shown only for a removable colour, reports the
 * removal. Either closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickerListener {
        void onRemove();

        void onColorSelected(int color);
    }

    private final boolean removable;
    private int color;
    private boolean alphaEnabled;
    private boolean hexEnabled;
    /**
     * True only inside showColor; both listeners ignore events while it is set, which breaks the
     * loop from bar to text and back.
     */
    private boolean updating;
    private ColorPickerListener listener;
    private View preview;
    private SeekBar alphaBar, redBar, greenBar, blueBar;
    private EditText hexEdit;

    public ColorPickerDialog(Context context, int initialColor) {
        this(context, initialColor, false);
    }

    public ColorPickerDialog(Context context, int initialColor, boolean removable) {
        super(context, R.style.marquee_dialog);
        this.color = initialColor;
        this.removable = removable;
    }

    public void setColorPickerListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public void setAlphaEnabled(boolean enabled) {
        alphaEnabled = enabled;
        if (alphaBar != null) {
            alphaBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setHexEnabled(boolean enabled) {
        hexEnabled = enabled;
        if (hexEdit != null) {
            hexEdit.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marquee_color_picker);
        preview = findViewById(R.id.marquee_picker_preview);
        alphaBar = findViewById(R.id.marquee_picker_alpha);
        redBar = findViewById(R.id.marquee_picker_red);
        greenBar = findViewById(R.id.marquee_picker_green);
        blueBar = findViewById(R.id.marquee_picker_blue);
        hexEdit = findViewById(R.id.marquee_picker_hex);
        setAlphaEnabled(alphaEnabled);
        setHexEnabled(hexEnabled);
        showColor(true);

        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!updating) {
                    // Alpha is read from its bar even when that bar is hidden, so a hidden alpha
                    // bar keeps the first colour's alpha; bars at 255, 255, 87, 34 give
                    // 0xFFFF5722.
                    color = Color.argb(alphaBar.getProgress(), redBar.getProgress(),
                            greenBar.getProgress(), blueBar.getProgress());
                    // writeHex is true so the field shows the colour built from the bars; updating
                    // keeps the watcher from reacting to that text.
                    showColor(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        alphaBar.setOnSeekBarChangeListener(barListener);
        redBar.setOnSeekBarChangeListener(barListener);
        greenBar.setOnSeekBarChangeListener(barListener);
        blueBar.setOnSeekBarChangeListener(barListener);
        // A well-formed "#RRGGBB" or "#AARRGGBB" takes over the bars; anything else is ignored.
        hexEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                String text = s.toString().trim();
                // A missing hash is added, so "FF5722" is taken as "#FF5722".
                if (!text.startsWith("#")) {
                    text = "#" + text;
                }
                // Only lengths of 7 or 9 with the hash are tried, so partial input is ignored
                // until it is complete.
                if (text.length() != 7 && text.length() != 9) {
                    return;
                }
                try {
                    color = Color.parseColor(text);
                    // False keeps the user's text as typed; rewriting it here would swap it for
                    // the eight-digit form mid-edit.
                    showColor(false);
                } catch (IllegalArgumentException e) {
                    // not a colour yet
                }
            }
        });

        ImageView removeView = findViewById(R.id.marquee_picker_remove);
        removeView.setImageResource(ThemeConfig.getColorDeleteId());
        // The delete button appears only when the dialog is built with removable true; the
        // two-argument constructor never shows it.
        removeView.setVisibility(removable ? View.VISIBLE : View.GONE);
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemove();
                }
                dismiss();
            }
        });
        findViewById(R.id.marquee_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener; only OK and delete report back.
                dismiss();
            }
        });
        findViewById(R.id.marquee_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
                dismiss();
            }
        });
    }

    /**
     * Pushes the working colour into the preview, the bars and optionally the hex field, with
     * updating set so that none of these writes re-enters the listeners.
     */
    private void showColor(boolean writeHex) {
        updating = true;
        preview.setBackgroundColor(color);
        alphaBar.setProgress(Color.alpha(color));
        redBar.setProgress(Color.red(color));
        greenBar.setProgress(Color.green(color));
        blueBar.setProgress(Color.blue(color));
        if (writeHex) {
            // Always eight uppercase digits including alpha: 0xFFFF5722 becomes "#FFFF5722", a
            // form the watcher accepts back.
            hexEdit.setText(String.format("#%08X", color));
        }
        updating = false;
    }
}
