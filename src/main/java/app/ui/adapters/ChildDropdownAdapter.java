/*
 * Shows Announcement items in a RecyclerView, each row a title with its content below. Tapping a
 * title shows or hides that row's content, so rows expand and collapse independently. The list
 * passed in is held by reference, and changes to it appear only after the owner notifies the
 * adapter.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvebex.migrationapp.R;

import app.model.Announcement;

import java.util.List;

public class ChildDropdownAdapter extends RecyclerView.Adapter<ChildDropdownAdapter.ChildViewHolder> {
    Context context;
    private List<Announcement> children;

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView titleView;

        public ChildViewHolder(View view) {
            super(view);
            // Both views are looked up once per row; the child_dropdown_item layout must contain
            // these ids.
            this.titleView = view.findViewById(R.id.child_title_id);
            this.contentView = view.findViewById(R.id.child_content_id);
        }
    }

    public ChildDropdownAdapter(Context context, List<Announcement> list) {
        this.children = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.children.size();
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int index) {
        // Title and content come from the same index, which RecyclerView keeps below
        // getItemCount().
        holder.titleView.setText(this.children.get(index).getTitle());
        holder.contentView.setText(this.children.get(index).getContent());
        // The listener captures this holder, so a tap toggles the content view of the row
        // currently bound to it.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any other state, including INVISIBLE, collapses to GONE.
                if (holder.contentView.getVisibility() == View.GONE) {
                    holder.contentView.setVisibility(View.VISIBLE);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        final ChildViewHolder childViewHolder = new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_dropdown_item, parent, false));
        childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        return childViewHolder;
    }
}
