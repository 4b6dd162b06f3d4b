/*
 * Shows the caller's colour list as oval swatches plus a trailing add tile, and routes taps back
 * through ColorItemListener. A swatch tap asks for the picker at that index. The add tile asks to
 * add at an index equal to the list size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import bass.booster.equalizer.music.R;

/**
 * The lamp's colours as round swatches, followed by one "add" tile. The list is the caller's own
 * (not a copy), so the caller changes it and then notifies.
 */
public class ColorItemAdapter extends RecyclerView.Adapter<ColorItemAdapter.Holder> {

    public interface ColorItemListener {
        void showColorPicker(int position);

        void addColor(int position);
    }

    private final Context context;
    private final ArrayList<ColorItem> colors;
    private ColorItemListener listener;

    public ColorItemAdapter(Context context, ArrayList<ColorItem> colors) {
        this.context = context;
        this.colors = colors;
    }

    /**
     * Null leaves every tap unanswered.
     */
    public void setListener(ColorItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra item is the add tile, shown even for an empty list; for example, 2 colours
        // give 3 items, with the add tile at position 2.
        return colors.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.marquee_item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (position < colors.size()) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            // Color.parseColor throws IllegalArgumentException on a malformed string, so every
            // stored colour must be a valid hex value.
            swatch.setColor(Color.parseColor(colors.get(position).getColor()));
            // Holders are recycled, so each branch clears what the other sets: the swatch clears
            // the add icon, and the add tile clears the background.
            holder.colorView.setImageDrawable(null);
            holder.colorView.setBackground(swatch);
            holder.colorView.setContentDescription(colors.get(position).getName());
        } else {
            holder.colorView.setBackground(null);
            holder.colorView.setImageResource(ThemeConfig.getColorAddId());
            holder.colorView.setContentDescription(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so items
                // inserted or removed since binding don't send a stale index.
                int pos = holder.getAdapterPosition();
                if (listener == null || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (pos < colors.size()) {
                    listener.showColorPicker(pos);
                } else {
                    listener.addColor(pos);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView colorView;

        Holder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.marquee_color_view);
        }
    }
}
