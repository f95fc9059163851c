/*
 * Feeds a ListView with StringPair rows, showing the first value as the name and the second as the
 * time, and filters them by a typed query. The constructor copies the starting list into allItems
 * as the unfiltered source. The shown list, items, is the caller's own list, which filter()
 * rewrites in place. Tapping a row sends its first value to the SearchFragment's
 * onQueryTextSubmit.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvebex.migrationapp.R;

import app.fragments.SearchFragment;
import app.model.StringPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SearchResultsAdapter extends BaseAdapter {
    /**
     * A snapshot taken at construction; filter() always rebuilds from it, so rows dropped by one
     * query come back with the next.
     */
    private ArrayList<StringPair> allItems;
    Context context;
    LayoutInflater inflater;
    /**
     * The list the ListView shows, which is also the caller's list; filter() clears and refills
     * it.
     */
    private List<StringPair> items;

    public class ResultViewHolder {
        TextView nameView;
        TextView timeView;

        public ResultViewHolder() {
        }
    }

    private SearchFragment queryListener;

    /**
     * Reads the currently filtered list, so position refers to rows as they stood after the last
     * filter().
     */
    private void onItemClick(int position, View v) {
        queryListener.onQueryTextSubmit( items.get(position).getFirst());
    }

    public SearchResultsAdapter(Context context, List<StringPair> list, SearchFragment searchFragment) {
        this.context = context;
        this.items = list;
        this.queryListener = searchFragment;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>(list);
    }

    /**
     * Matching is a case-insensitive substring test on the first value, in the default locale.
     * Example: with names Berlin and Bern, the query BER becomes ber and keeps both, while lin
     * keeps only Berlin. An empty query restores every item in its original order. A null query
     * throws at toLowerCase.
     */
    public void filter(String query) {
        String lowerCaseQuery = query.toLowerCase(Locale.getDefault());
        this.items.clear();
        if (lowerCaseQuery.length() == 0) {
            this.items.addAll(this.allItems);
        } else {
            Iterator<StringPair> it = this.allItems.iterator();
            while (it.hasNext()) {
                StringPair item = it.next();
                if (item.getFirst().toLowerCase(Locale.getDefault()).contains(lowerCaseQuery)) {
                    this.items.add(item);

                }
            }
        }
        // Makes the ListView redraw from the refilled list.
        notifyDataSetChanged();
    }

    @Override
public StringPair getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever filter() removes rows.
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ResultViewHolder resultViewHolder;
        if (view == null) {
            resultViewHolder = new ResultViewHolder();
            // A null root means the layout's own root params are not applied; the tag holds the
            // holder so a reused row skips the lookups.
            view = this.inflater.inflate(R.layout.list_view_items, null);
            resultViewHolder.nameView = view.findViewById(R.id.name);
            resultViewHolder.timeView = view.findViewById(R.id.time);
            view.setTag(resultViewHolder);
        } else {
            resultViewHolder = (ResultViewHolder) view.getTag();
        }
        // Set on every bind so a recycled row submits its current item.
        view.setOnClickListener((View v) -> onItemClick(position, v));
        resultViewHolder.nameView.setText(this.items.get(position).getFirst());
        resultViewHolder.timeView.setText(this.items.get(position).getSecond());
        return view;
    }
}
