/*
 * Shows a RecyclerView list of items, each with a title and a description that pass through
 * TextFormatter before display. There is no image and no click handling.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvebex.migrationapp.R;

import app.covid.CovidItemModel;
import app.text.TextFormatter;

import java.util.List;

public class CovidStatsAdapter extends RecyclerView.Adapter<CovidStatsAdapter.CovidStatsViewHolder> {
    Context context;
    List<CovidItemModel> items;

    public static class CovidStatsViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public TextView titleView;

        /**
         * These ids are looked up inside covid_item, the layout inflated by onCreateViewHolder.
         */
        public CovidStatsViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.titleCovid);
            this.descriptionView = view.findViewById(R.id.descritonCovid);
        }
    }

    public CovidStatsAdapter(Context context, List<CovidItemModel> list) {
        this.items = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CovidStatsViewHolder holder, int index) {
        // format(...).toText() converts the raw model field into the text shown, and the
        // description goes through the same conversion.
        holder.titleView.setText(TextFormatter.format(this.items.get(index).getTitle()).toText());
        holder.descriptionView.setText(TextFormatter.format(this.items.get(index).getDescription()).toText());
    }

    @Override
    public CovidStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new CovidStatsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.covid_item, parent, false));
    }
}
