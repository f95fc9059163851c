/*
 * Binds news items to cards and pages them in. onBindViewHolder fills each card from the caller's
 * list. On the last position it asks the OnLoadMoreListener for more, then stays quiet until
 * notifyDataChanged clears isLoading. setMoreDataAvailable(false) stops all further requests. The
 * list is held by reference, so the caller appends a page to it and then notifies.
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
import ui.binding.NewsCardBinding;

import java.util.List;

/**
 * News cards over the caller's own list. Binding the last card while more data is available asks
 * the OnLoadMoreListener for the next page, once until notifyDataChanged ends that load.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    Context context;
    private List<News> items;
    private OnNewsClickListener listener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set when a page is requested and cleared by notifyDataChanged, so only one request is open
     * at a time.
     */
    private boolean isLoading = false;
    /**
     * True by default, so the last card asks for more until told otherwise.
     */
    private boolean isMoreDataAvailable = true;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public NewsCardBinding binding;

        public NewsViewHolder(NewsCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public NewsAdapter(Context context, List<News> list, OnNewsClickListener listener) {
        this.context = context;
        this.items = list;
        this.listener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.isMoreDataAvailable = moreDataAvailable;
    }

    /**
     * Refreshes the list and ends the load in progress, so the last card may ask again.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        this.isLoading = false;
    }

    @Override
    public int getItemCount() {
        // Read straight from the caller's list, so any change to it must be followed by a notify.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, final int index) {
        // With 10 items, binding index 9 requests a page. Binding it again before
        // notifyDataChanged does nothing, because isLoading is still true.
        if (index >= getItemCount() - 1 && this.isMoreDataAvailable && !this.isLoading && this.loadMoreListener != null) {
            this.isLoading = true;
            // isLoading is set first, so a rebind triggered from inside the listener cannot
            // request a second time.
            this.loadMoreListener.onLoadMore();
        }
        News news = this.items.get(index);
        holder.binding.titleText.setText(news.getTitle());
        holder.binding.dateText.setText(news.getPublicationDate());
        // A null introductory text shows as empty, because TextFormatter turns null into "".
        holder.binding.summaryText.setText(TextFormatter.format(news.getIntroductoryText()).toText());
        // Set on every bind so a recycled card reports its current position.
        holder.itemView.setOnClickListener((View v) -> listener.onItemClick(v, index));
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached; RecyclerView attaches the card itself.
        return new NewsViewHolder(NewsCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
