/*
 * Builds each row of a menu list from a MenuModel: it sets the item text and an optional label,
 * adjusts text size on tablets, and picks an icon from the item's target string. Most targets get
 * a fixed drawable, while profile and contact targets load a remote image through Glide, using a
 * URL that MySQLiteHelper looks up by item id. Rows are recycled through a ViewHolder stored in
 * each row's tag. setAdapater swaps the backing list and asks the list to redraw, and getCount
 * always reads from that current list.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuModel> {


    Context context;
    int resource;
    ArrayList<MenuModel> menu_items;
    CallUserListener callListener;
    /**
     * Holder for the row being bound right now; getView reassigns it on every call, either as a
     * fresh holder or the one read back from the recycled row's tag.
     */
    ViewHolder holder;
    /**
     * Database handle created once per adapter and reused by every getView call to resolve contact
     * image URLs.
     */
    MySQLiteHelper mySQLiteHelper;


    public MenuAdapter(Context context, int resource, ArrayList<MenuModel> menu) {

        super(context, resource, menu);

        this.context = context;
        this.resource = resource;
        this.menu_items = menu;
        // getting DB handler for contact image
        mySQLiteHelper = new MySQLiteHelper(context, PrefetchData.DB_PATH);

        // An empty list shows the shared "no items" message only here, at construction; a later
        // empty list passed to setAdapater does not show it.
        if (menu_items.isEmpty()) {
            Dashboard_CommonThings.no_item_msg(context, "No items found");
        }
    }


    @Override
    public int getCount() {
        // The count comes from menu_items rather than the superclass's list, so a list swapped in
        // by setAdapater changes the row count too.
        return menu_items.size();
    }


    @Override
    public MenuModel getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Binds the item at position into a row, reusing convertView when the list offers one, and
     * fills text, label, text size and icon in that order.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // A new row is inflated without attaching to parent, since the list attaches it itself;
        // the context must be an Activity for the cast to its inflater to succeed.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.menuText = (TextView) row.findViewById(R.id.menuText);
            holder.menuLabel = (TextView) row.findViewById(R.id.menuLabel);
            holder.Menu_Icon = (ImageView) row.findViewById(R.id.menu_icons);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            row.setTag(holder);
        } else {
            // View row exists, get the holder instance from the row
            holder = (ViewHolder) row.getTag();
        }
        // Bind the data with ImageView and TextViews
        MenuModel model = menu_items.get(position);
        // Each doubled single quote in the stored text is collapsed to one, e.g. "Don''t" is shown
        // as "Don't".
        holder.menuText.setText((model.getText()).replaceAll("''", "'"));
        // The font is loaded from assets on every bind, not cached.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        holder.menuText.setTypeface(typeface);
        // Without a label the text may wrap to two lines; with a label it is forced to one line
        // ending in an ellipsis, leaving room for the label beneath.
        if (model.getLabel() == null) {
            holder.menuLabel.setVisibility(View.GONE);
            holder.menuText.setSingleLine(false);
            holder.menuText.setMaxLines(2);
        } else {
            holder.menuLabel.setVisibility(View.VISIBLE);
            holder.menuText.setSingleLine(true);
            holder.menuText.setEllipsize(TextUtils.TruncateAt.END);
            holder.menuLabel.setText(model.getLabel());
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            holder.menuLabel.setTypeface(typeface);
        }
        // On devices whose resources mark isTablet, both texts are set to 22 (scaled pixels with
        // this setTextSize overload).
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            holder.menuText.setTextSize(22);
            holder.menuLabel.setTextSize(22);
        }
        //to set the image in list view
        if (model.getTarget().equalsIgnoreCase(AppController.app_string + "special_profile")) {

            // Profile and contact rows show the profile drawable while loading and also when
            // loading fails, so a missing URL still yields an icon.
            Glide.with(context)
                    .load(mySQLiteHelper.ContactImageUrl(String.valueOf(model.getId())))
                    .error(R.drawable.profile)
                    .placeholder(R.drawable.profile)
                    .into(holder.Menu_Icon);


        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "general_profile")) {

            Glide.with(context)
                    .load(mySQLiteHelper.ContactImageUrl(String.valueOf(model.getId())))
                    .error(R.drawable.profile)
                    .placeholder(R.drawable.profile)
                    .into(holder.Menu_Icon);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "link")) {

            // The remaining targets map to fixed drawables; the html, url and web_view targets
            // share the same web page icon.
            holder.Menu_Icon.setImageResource(R.drawable.link);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "gallery")) {

            holder.Menu_Icon.setImageResource(R.drawable.gallery);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "menu")) {

            holder.Menu_Icon.setImageResource(R.drawable.menu);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "html")) {

            holder.Menu_Icon.setImageResource(R.drawable.page_url_web);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "message")) {

            holder.Menu_Icon.setImageResource(R.drawable.message);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "contacts")) {

            Glide.with(context)
                    .load(mySQLiteHelper.ContactImageUrl(String.valueOf(model.getId())))
                    .error(R.drawable.profile)
                    .placeholder(R.drawable.profile)
                    .into(holder.Menu_Icon);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "magazine")) {

            holder.Menu_Icon.setImageResource(R.drawable.magazine);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "file")) {

            holder.Menu_Icon.setImageResource(R.drawable.files);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "family")) {

            holder.Menu_Icon.setImageResource(R.drawable.family);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "form")) {

            holder.Menu_Icon.setImageResource(R.drawable.form);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "url")) {

            holder.Menu_Icon.setImageResource(R.drawable.page_url_web);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "web_view")) {

            holder.Menu_Icon.setImageResource(R.drawable.page_url_web);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "album")) {

            holder.Menu_Icon.setImageResource(R.drawable.album);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "article")) {

            holder.Menu_Icon.setImageResource(R.drawable.article);

        } else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "directory")) {

            holder.Menu_Icon.setImageResource(R.drawable.directory);

        }
        else if (model.getTarget().equalsIgnoreCase(AppController.app_string + "article_group")) {

            holder.Menu_Icon.setImageResource(R.drawable.article_group);

        }
        // A target matching none of the branches leaves the ImageView as it was, so a recycled row
        // keeps the icon it last showed.
        return row;

    }


    /**
     * Replaces the list that getCount and getView read from, then triggers a redraw with the new
     * items.
     */
    public void setAdapater(ArrayList<MenuModel> all_menu) {

        this.menu_items=all_menu;

        notifyDataSetChanged();

    }


    /**
     * Caches the three child views of one row so binding does not search the view tree again.
     */
    static class ViewHolder {

        TextView menuText;
        TextView menuLabel;
        ImageView Menu_Icon;

    }

    private String GetContactImage(String number) {
        return "";
    }

}
