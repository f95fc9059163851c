/*
 * Lists image cards in a RecyclerView, each row showing a title, a description and an image. Both
 * texts pass through TextFormatter before display. The image address is ApiConfig.baseUrl joined
 * directly to the item's image URL, and BaseActivity.loadImage loads it.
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

import app.covid.CovidImageModel;
import app.network.ApiConfig;
import app.text.TextFormatter;

import java.util.List;

public class CovidImageAdapter extends RecyclerView.Adapter<CovidImageAdapter.CovidImageViewHolder> {
    Activity activity;
    List<CovidImageModel> items;

    public static class CovidImageViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public ImageView imageView;
        public TextView titleView;

        /**
         * Views are found once per row here so that binds skip repeated findViewById calls.
         */
        public CovidImageViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.titleCovid);
            this.descriptionView = view.findViewById(R.id.descritonCovid);
            this.imageView = view.findViewById(R.id.topImage);
        }
    }

    public CovidImageAdapter(Activity activity, List<CovidImageModel> list) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CovidImageViewHolder holder, int index) {
        holder.titleView.setText(TextFormatter.format(this.items.get(index).getTitle()).toText());
        holder.descriptionView.setText(TextFormatter.format(this.items.get(index).getDescription()).toText());
        // No separator is added between base and path, so the item's URL must supply any leading
        // slash.
        BaseActivity.loadImage(ApiConfig.baseUrl + this.items.get(index).getImageUrl(), holder.imageView);
    }

    @Override
    public CovidImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from covid2_item, which must hold the titleCovid, descritonCovid and topImage
        // ids.
        return new CovidImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.covid2_item, parent, false));
    }
}
