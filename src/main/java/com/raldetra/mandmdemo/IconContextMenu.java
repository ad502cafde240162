/*
 * Builds a list dialog whose rows show an icon to the left of a title and report a menu id when
 * tapped. addItem appends to three parallel lists, so one index refers to the same item in each.
 * Items must be added before createMenu builds the adapter. The listener is read only when a row
 * is clicked, so it may be set before or after createMenu.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class IconContextMenu {

    /**
     * Receives the menuId given to addItem, not the row position.
     */
    public interface IconContextMenuOnClickListener {
        void onClick(int menuId);
    }

    private final Activity activity;
    private final ArrayList<CharSequence> titles = new ArrayList<>();
    private final ArrayList<Drawable> icons = new ArrayList<>();
    private final ArrayList<Integer> menuIds = new ArrayList<>();
    private IconContextMenuOnClickListener listener;

    public IconContextMenu(Activity activity, int dialogId) {
        this.activity = activity;
    }

    /**
     * Adds one entry at the same index in titles, icons and menuIds; duplicate titles or ids are
     * kept as separate rows.
     */
    public void addItem(Resources res, CharSequence title, int imageResourceId, int menuId) {
        titles.add(title);
        icons.add(res.getDrawable(imageResourceId));
        menuIds.add(menuId);
    }

    public void setOnClickListener(IconContextMenuOnClickListener listener) {
        this.listener = listener;
    }

    public Dialog createMenu() {
        // Converts 16 dp to pixels; at density 2.0 this is 32 px between icon and text.
        final int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity,
                android.R.layout.select_dialog_item, android.R.id.text1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast works only because each row of select_dialog_item is itself the
                // TextView.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
                row.setCompoundDrawablePadding(pad);
                return row;
            }
        };
        return new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a tap only closes the dialog.
                if (listener != null) {
                    listener.onClick(menuIds.get(which));
                }
            }
        }).create();
    }
}
