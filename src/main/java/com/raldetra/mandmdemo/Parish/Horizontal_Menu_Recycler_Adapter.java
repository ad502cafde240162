/*
 * Binds parish dashboard menu entries into small horizontal items, each showing the entry's name
 * and a Glide-loaded icon. A tap passes the entry's target, id, name and the adapter's context to
 * Dashboard_CommonThings.Menu_Content_Handling, and that method decides what opens. The entry list
 * is held by reference, so the item count follows the caller's list.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.Dashboard_CommonThings;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Horizontal_Menu_Recycler_Adapter extends RecyclerView.Adapter<Horizontal_Menu_Recycler_Adapter.MyViewHolder> {
    /**
     * Used for Glide loads and handed on to the click handler, so it has to outlive the list.
     */
    Context             context;
    List<ParishDashMenuDataProvider> parishDashMenuDataProviderList;

    public Horizontal_Menu_Recycler_Adapter(Context context, List<ParishDashMenuDataProvider> parishDashMenuDataProviderList) {
        this.context = context;
        this.parishDashMenuDataProviderList = parishDashMenuDataProviderList;
    }

    @NonNull
    @Override
    public Horizontal_Menu_Recycler_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params but the view is not attached; RecyclerView attaches it
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parish_horizontal_menu_itm, parent, false);
        return new Horizontal_Menu_Recycler_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Horizontal_Menu_Recycler_Adapter.MyViewHolder holder, int position) {
        final ParishDashMenuDataProvider parishDashMenuDataProvider = parishDashMenuDataProviderList.get(position);
        holder.horizontal_menu_title.setText(parishDashMenuDataProvider.getName());
        // The placeholder covers both loading and a failed or missing icon URL.
        Glide.with(context)
                .load(parishDashMenuDataProvider.getIcon())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.horizontal_menu_icon);

        // A new helper is made on each bind and captured by the click lambda below.
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();

        // The listener is replaced on every bind, so a recycled holder always acts on the entry
        // now at this position.
        holder.notif_itm_container.setOnClickListener(view -> {

            dashboard_commonThings.Menu_Content_Handling(parishDashMenuDataProvider.getTarget(),parishDashMenuDataProvider.get_id(), context, parishDashMenuDataProvider.getName());
        });

    }

    @Override
    public int getItemCount() {
        return parishDashMenuDataProviderList.size();
    }

    /**
     * Looks up the three child views once so that binding does not search the item layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView horizontal_menu_title;
        LinearLayout notif_itm_container;
        ImageView horizontal_menu_icon;

        public MyViewHolder(View itemView) {
            super(itemView);

            notif_itm_container = itemView.findViewById(R.id.notif_itm_container);
            horizontal_menu_title = itemView.findViewById(R.id.horizontal_menu_title);
            horizontal_menu_icon = itemView.findViewById(R.id.horizontal_menu_icon);

        }
    }
}
