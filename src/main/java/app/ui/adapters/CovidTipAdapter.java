/*
 * Binds tip items into RecyclerView rows that show a title, a description, a tips text and an
 * image. All three texts pass through TextFormatter. The image is loaded by BaseActivity.loadImage
 * from ApiConfig.baseUrl joined directly to the item's path. Rows are inflated from covid3_item.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvebex.migrationapp.BaseActivity;
import com.jalvebex.migrationapp.R;

import app.covid.CovidTipModel;
import app.network.ApiConfig;
import app.text.TextFormatter;

import java.util.List;

public class CovidTipAdapter extends RecyclerView.Adapter<CovidTipAdapter.CovidTipViewHolder> {
    Activity activity;
    List<CovidTipModel> items;

    public static class CovidTipViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public ImageView imageView;
        public TextView tipsView;
        public TextView titleView;

        /**
         * The four views are found once per row; a missing id leaves its field null and the next
         * bind fails on it.
         */
        public CovidTipViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.titleCovid);
            this.tipsView = view.findViewById(R.id.tips);
            this.descriptionView = view.findViewById(R.id.descritonCovid);
            this.imageView = view.findViewById(R.id.topImage);
        }
    }

    public CovidTipAdapter(Activity activity, List<CovidTipModel> list) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CovidTipViewHolder holder, int index) {
        holder.titleView.setText(TextFormatter.format(this.items.get(index).getTitle()).toText());
        holder.descriptionView.setText(TextFormatter.format(this.items.get(index).getDescription()).toText());
        // Tips get the same TextFormatter conversion as title and description.
        holder.tipsView.setText(TextFormatter.format(this.items.get(index).getTips()).toText());
        // No slash is inserted between the base URL and the item's image path.
        BaseActivity.loadImage(ApiConfig.baseUrl + this.items.get(index).getImageUrl(), holder.imageView);
    }

    @Override
    public CovidTipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CovidTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.covid3_item, parent, false));
    }
}
