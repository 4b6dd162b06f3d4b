/*
 * Feeds a list of ImageFolderItem values to a RecyclerView, one row per item showing its title,
 * count and cover image. Rows are inflated from adapter_image_file, their views are looked up once
 * in FileViewHolder and then filled per position in onBindViewHolder. A tap on a row goes to the
 * OnItemClickListener as a position, and setItems swaps the whole list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coocent.visualizerlib.R;

import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.FileViewHolder> {
    public List<ImageFolderItem> items;
    public Context context;

    public ImageFolderAdapter(Context context, List<ImageFolderItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * notifyDataSetChanged rebinds every visible row because the new list may differ anywhere.
     */
    public void setItems(List<ImageFolderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_file, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        holder.tv_title.setText(items.get(position).getTitle());
        // Appending an empty string turns the count into text; setText with a bare int would be
        // read as a string resource id.
        holder.tv_count.setText(items.get(position).getCount() + "");
        ImageLoader.with(context).load(items.get(position).getCoverPath()).centerCrop().skipMemoryCache(true).into(holder.iv_file_icon);
        // The listener is read at click time, so one set after binding still gets clicks; the
        // position reported is the one captured when the row was bound.
        holder.ll_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = itemClickListener;
                if (listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }


    /**
     * Finds the four views once when the row is created, so each bind reuses them.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_count;
        public LinearLayout ll_file;
        public ImageView iv_file_icon;

        public FileViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
            ll_file = itemView.findViewById(R.id.ll_file);
            iv_file_icon = itemView.findViewById(R.id.iv_file_icon);
        }
    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
