/*
 * A BaseAdapter over a list of presets from the caller, held by reference, so changes to that list
 * appear once the list view is told the data changed. Each row is a recycled or newly inflated
 * reverb_item view whose preset_name text is set to the preset's name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bass.booster.equalizer.music.R;

import java.util.List;

/**
 * The preset popup's list: one row per preset of the list it is given, in that order, showing the
 * preset's name.
 */
public class PresetListAdapter extends BaseAdapter {
    public final Context context;
    public final List<EqPreset> presets;

    public PresetListAdapter(final Context context, final List<EqPreset> presets) {
        this.context = context;
        this.presets = presets;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return this.presets == null ? 0 : this.presets.size();
    }

    @Override
    public EqPreset getItem(final int position) {
        return this.presets.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id follows the row's place, not the preset.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is recycled; attachToRoot is false because the list view
            // adds the row itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.reverb_item, parent, false);
        }
        final TextView name = (TextView) convertView.findViewById(R.id.preset_name);
        name.setText(getItem(position).getName());
        return convertView;
    }
}
