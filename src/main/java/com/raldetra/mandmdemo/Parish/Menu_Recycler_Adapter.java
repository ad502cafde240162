/*
 * Binds parish dashboard menu entries into grid-style buttons. Each button gets the entry's name
 * in its own text colour, a Glide-loaded background image and an icon. A tap hands the entry's
 * target, id, name and the adapter's context to Dashboard_CommonThings.Menu_Content_Handling,
 * which decides the destination. The list is shared by reference with the caller, and the item
 * count follows it.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.Dashboard_CommonThings;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Menu_Recycler_Adapter extends RecyclerView.Adapter<Menu_Recycler_Adapter.MyViewHolder> {

    Context             context;
    List<ParishDashMenuDataProvider> parishDashMenuDataProviderList;

    public Menu_Recycler_Adapter(Context context, List<ParishDashMenuDataProvider> parishDashMenuDataProviderList) {
        this.context = context;
        this.parishDashMenuDataProviderList = parishDashMenuDataProviderList;
    }

    @NonNull
    @Override
    public Menu_Recycler_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // The item is inflated against the parent for its layout params but left unattached for
        // RecyclerView to add.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parish_menu_itm, parent, false);
        return new Menu_Recycler_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final ParishDashMenuDataProvider parishDashMenuDataProvider = parishDashMenuDataProviderList.get(position);
        holder.menu_title.setText(parishDashMenuDataProvider.getName());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on a null or
        // unrecognised string, so the colour value in the data must be well formed or binding
        // stops.
        holder.menu_title.setTextColor(Color.parseColor(parishDashMenuDataProvider.getText_color()));


        // The background and icon loads are independent, each with its own fallback drawable for
        // loading and failure.
        Glide.with(context)
                .load(parishDashMenuDataProvider.getButton_bg_image())
                .placeholder(R.drawable.bg)
                .error(R.drawable.bg)
                .into(holder.menu_btn_bg);

        Glide.with(context)
                .load(parishDashMenuDataProvider.getIcon())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.menu_icon);

        // A helper is created per bind and kept alive by the click lambda.
        Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();

        // The listener is reassigned on each bind so that recycled holders use the current entry.
        holder.notif_itm_container.setOnClickListener(view -> {

            dashboard_commonThings.Menu_Content_Handling(parishDashMenuDataProvider.getTarget(),parishDashMenuDataProvider.get_id(), context, parishDashMenuDataProvider.getName());
        });

    }

    @Override
    public int getItemCount() {
        return parishDashMenuDataProviderList.size();
    }

    /**
     * Caches the title, icon, background image and clickable container found in the item layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView menu_title;
        CoordinatorLayout notif_itm_container;
        ImageView menu_icon, menu_btn_bg;

        public MyViewHolder(View itemView) {
            super(itemView);

            notif_itm_container = itemView.findViewById(R.id.notif_itm_container);
            menu_title = itemView.findViewById(R.id.menu_title);
            menu_icon = itemView.findViewById(R.id.menu_icon);
            menu_btn_bg = itemView.findViewById(R.id.menu_btn_bg);
        }
    }
}
