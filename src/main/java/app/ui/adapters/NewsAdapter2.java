/*
 * Binds news items to info cards, with no paging. onBindViewHolder copies the title, date, summary
 * and highlight from the caller's list into the card and forwards taps to OnNewsClickListener with
 * the bound position. The list is held by reference and read on every bind.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnNewsClickListener;
import app.model.News;
import app.text.TextFormatter;
import ui.binding.InfoCardBinding;

import java.util.List;

/**
 * News or useful-information cards over the caller's own list, which the caller refills and then
 * notifies. A highlighted item shows its highlight; tapping a card passes its position on.
 */
public class NewsAdapter2 extends RecyclerView.Adapter<NewsAdapter2.InfoViewHolder> {
    Context context;
    private List<News> items;
    private OnNewsClickListener listener;

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public InfoCardBinding binding;

        public InfoViewHolder(InfoCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public NewsAdapter2(Context context, List<News> list, OnNewsClickListener listener) {
        this.context = context;
        this.items = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list each time, so the caller must notify after changing it.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, final int index) {
        News news = this.items.get(index);
        holder.binding.titleText.setText(news.getTitle());
        holder.binding.dateText.setText(news.getPublicationDate());
        // The summary is HTML from the server; a null text shows as empty.
        holder.binding.summaryText.setText(TextFormatter.format(news.getIntroductoryText()).toText());
        // Set both ways because a recycled card may still show the previous item's highlight.
        holder.binding.highlight.setVisibility(news.getHighlighted() ? View.VISIBLE : View.GONE);
        // Set on every bind so a recycled card reports its current position.
        holder.itemView.setOnClickListener((View v) -> listener.onItemClick(v, index));
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the card when it lays it out.
        return new InfoViewHolder(InfoCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
