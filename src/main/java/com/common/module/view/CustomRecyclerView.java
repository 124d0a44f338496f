/*
 * Switches between the list and an optional empty view by watching the adapter through a data
 * observer. setAdapter moves that observer from the old adapter to the new one. Every count
 * change, new adapter or new empty data runs updateEmptyView. setEmptyData finds the empty view's
 * first TextView, ImageView and ProgressBar by walking its tree, so one layout can show a message,
 * an icon and a loading spinner.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows an empty view instead of itself while its adapter is missing or empty.
 * Without a layout manager from XML it lays out as a vertical list.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Full changes, insertions and removals are the notifications that can change the item count,
     * and each one re-checks it.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layoutManager attribute from XML is applied inside the super constructor; the linear
        // default is set only when none was given.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter<?> old = getAdapter();
        // Detaching from the old adapter stops its later changes from toggling this view.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs for a null adapter too, which counts as empty.
        updateEmptyView();
    }

    /** The view shown while the list is empty: a TextView, or a layout holding one. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /** Sets the empty view's text; showProgress shows its ProgressBar (a loading state). */
    public void setEmptyData(String text, boolean showProgress) {
        setEmptyData(text, 0, showProgress);
    }

    /**
     * Sets the empty view's text and image (0 hides its ImageView); showProgress shows its
     * ProgressBar (a loading state).
     */
    public void setEmptyData(String text, @DrawableRes int imageRes, boolean showProgress) {
        if (emptyView == null) {
            return;
        }
        TextView textView = find(emptyView, TextView.class);
        if (textView != null) {
            textView.setText(text);
        }
        ImageView imageView = find(emptyView, ImageView.class);
        if (imageView != null) {
            // A resource of 0 leaves the old image in place but hides the ImageView.
            if (imageRes != 0) {
                imageView.setImageResource(imageRes);
            }
            imageView.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        }
        ProgressBar progressBar = find(emptyView, ProgressBar.class);
        if (progressBar != null) {
            progressBar.setVisibility(showProgress ? VISIBLE : GONE);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        Adapter<?> adapter = getAdapter();
        // E.g. an adapter with 0 items and an empty view set makes the empty view VISIBLE and the
        // list GONE; with 3 items it is the other way round.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        // Without an empty view the list stays visible even when it is empty.
        setVisibility(empty && emptyView != null ? GONE : VISIBLE);
    }

    /** The first view of the given type in the tree under view, view itself included. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, and the search goes depth first in child
        // order and returns the first hit; e.g. a Button also counts as a TextView.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
