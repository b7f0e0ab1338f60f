/*
 * Binds a list of Skin objects, shared with its owner, to a RecyclerView in two layouts: view type
 * 3 uses the favorite layout with a favorites counter, and every other type uses the stats layout
 * with views and loads counters. Each bind fills the title and counter texts, shows either the
 * gold icon or the title, and loads the thumbnail through Picasso with a drop-shadow
 * transformation and a placeholder chosen by model. Clicks go to an
 * AdapterView.OnItemClickListener with a null parent. The static statsVisible flag is shared by
 * all instances and is set from outside before a reload.
 */
package com.jalrito.nikiskins.activity_main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.model.Skin;
import com.jalrito.nikiskins.widget.DropShadowTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items;
    private AdapterView.OnItemClickListener itemClickListener;
    private DropShadowTransformation imageTransformation;
    /**
     * Static, so setting it affects the next binds of every adapter; true forces the title to show
     * instead of the gold icon.
     */
    private static boolean statsVisible;

    public SkinAdapter(List<Object> items, AdapterView.OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.imageTransformation = new DropShadowTransformation();
    }

    public static void setStatsVisible(boolean show) {
        statsVisible = show;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, items whose hashCode values match share one id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof Skin) {
            return ((Skin) object).getViewType();
        }
        // Items that are not Skin get type 5, which onCreateViewHolder maps to the stats layout.
        return 5;
    }

    // Intercept this Method and get the ImageView by it's id from the Holder
    // set the picasso image and finish by attaching the onClickListener to a LinearLayout
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        BaseViewHolder holderBind = (BaseViewHolder) holder;
        Skin skinObj = (Skin) items.get(position);

        // View types 0, 1, 2 and 4 show the views and loads counters, the others the favorites counter
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 4:
                holderBind.viewsText.setText(skinObj.getViewsText());
                holderBind.loadsText.setText(skinObj.getLoadsText());
                break;
            // Type 3, which onCreateViewHolder pairs with the favorite layout, ends up here.
            default:
                holderBind.favoriteText.setText(skinObj.getFavoriteText());
        }
        holderBind.titleText.setText(skinObj.getTitle());

        // Example: a skin with gold 5 shows the gold icon instead of its title unless statsVisible
        // is on; a skin with gold 0 always shows its title.
        if (skinObj.getGold() == 0 || statsVisible) {
            holderBind.goldIcon.setVisibility(View.GONE);
            holderBind.titleText.setVisibility(View.VISIBLE);
        } else {
            holderBind.goldIcon.setVisibility(View.VISIBLE);
            holderBind.titleText.setVisibility(View.GONE);
        }
        holderBind.titleText.setText(skinObj.getTitle());
        int resourceId = R.drawable.thumb_steve;
        // Only the model "Alex" gets the Alex placeholder; any other value falls back to Steve.
        if (skinObj.getModel().equals("Alex")) {
            resourceId = R.drawable.thumb_alex;
        }
        RequestCreator imageCreator = Picasso.get().load(skinObj.getImageUrl());
        imageCreator.placeholder(resourceId);
        imageCreator.transform(imageTransformation);
        imageCreator.into(holderBind.thumbImage);

        holderBind.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because reloads
                // shift or clear items; a removed holder reports -1, and the bounds check drops
                // that click. The view's own id is passed as the id.
                int position = holder.getAdapterPosition();
                if (position >= 0 && items.size() > position) {
                    itemClickListener.onItemClick(null, v, position, v.getId());
                }
            }
        });
    }

    // There are two different views for the RecyclerView.
    // Inflate the correct view here
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_skin_favorite, parent, false);
            return new FavoriteViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_skin, parent, false);
            return new StatsViewHolder(v);
        }
    }

    /**
     * Holds the views both layouts share; each subclass looks up only its own counters, and the
     * counter fields it skips stay null.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView titleText; // The title of the skin
        ImageView thumbImage;
        LinearLayout container;
        TextView viewsText;
        TextView loadsText;
        TextView favoriteText;
        ImageView goldIcon;

        BaseViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.skin_title);
            thumbImage = itemView.findViewById(R.id.news_image);
            container = itemView.findViewById(R.id.relativeLayout);
            goldIcon = itemView.findViewById(R.id.goldIcon);
        }
    }

    public class StatsViewHolder extends BaseViewHolder {
        StatsViewHolder(View itemView) {
            super(itemView);
            viewsText = itemView.findViewById(R.id.stat_views);
            loadsText = itemView.findViewById(R.id.stat_loads);
        }
    }

    public class FavoriteViewHolder extends BaseViewHolder {
        FavoriteViewHolder(View itemView) {
            super(itemView);
            favoriteText = itemView.findViewById(R.id.stat_favorite);
        }
    }
}
