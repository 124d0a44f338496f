/*
 * Abstract RecyclerView adapter over a list of advertised apps, where subclasses supply only the
 * tap handler. Each row binds the app name and has Glide load the logo.
 */
package com.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.model.AdsOfThisCategory;
import com.module.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * Rows of advertised apps (logo and name). A tap goes to {@link #onClickOfAdvItem}.
 */
public abstract class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.ViewHolder> {
    private final Context context;
    /**
     * Never null: the constructor substitutes an empty list, and updateList always installs a new
     * copy.
     */
    private List<AdsOfThisCategory> ads;

    public AdvertiseAdapter(Context context, List<AdsOfThisCategory> ads) {
        this.context = context;
        // The given list is kept as is, not copied, so the caller's later changes to it show up at
        // the next rebind.
        this.ads = ads != null ? ads : new ArrayList<>();
    }

    /** Called when the row at position, showing ad, is tapped. */
    public abstract void onClickOfAdvItem(int position, AdsOfThisCategory ad);

    /** Replaces the rows with a copy of ads. */
    public void updateList(List<AdsOfThisCategory> ads) {
        // Copying detaches the adapter from the caller's list. notifyDataSetChanged then rebinds
        // every row, since no per-item difference is computed.
        this.ads = new ArrayList<>(ads);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_advertise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdsOfThisCategory ad = ads.get(position);
        holder.tvAppName.setText(ad.getAppName());
        Glide.with(context).load(ad.getAppLogo()).into(holder.ivAppLogo);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because rows can move after
            // binding. NO_POSITION means the row is no longer bound to the adapter, and the tap is
            // dropped.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onClickOfAdvItem(pos, ads.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAppLogo;
        final TextView tvAppName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAppLogo = itemView.findViewById(R.id.ivAppLogo);
            tvAppName = itemView.findViewById(R.id.tvAppName);
        }
    }
}
