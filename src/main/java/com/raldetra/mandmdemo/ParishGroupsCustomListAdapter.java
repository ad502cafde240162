/*
 * Adapter for a list of groups with checkboxes that keeps the ids of checked groups in
 * SelctedGroups, which callers read through GetSelectedGroupList. A row is drawn checked when its
 * provider's getSelected() is "1" or its id is already in the list. Toggling a checkbox adds or
 * removes that id.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ParishGroupsCustomListAdapter extends ArrayAdapter<ParishGroupsDataProvider> {

    List<ParishGroupsDataProvider> parishGroupsDataProviderList;
    /**
     * Holds group ids without duplicates, since every add is guarded by a contains check. It
     * starts empty and fills as rows are drawn.
     */
    List<String> SelctedGroups;
    int resource;
    Context context;

    public ParishGroupsCustomListAdapter(Context context, int resource, List<ParishGroupsDataProvider> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
        parishGroupsDataProviderList = objects;
        SelctedGroups = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call, so convertView is never reused and no listener from
        // another position is carried over.
        View view = inflater.inflate(resource, null, false);

        TextView groupName = (TextView) view.findViewById(R.id.grp_txt);
        CheckBox groupsCheckBox = (CheckBox) view.findViewById(R.id.group_chkbx);

        final ParishGroupsDataProvider parishGroupsDataProvider = parishGroupsDataProviderList.get(position);

        if (parishGroupsDataProvider.getSelected().equals("1")) {
            groupsCheckBox.setChecked(true);
            if (!SelctedGroups.contains(parishGroupsDataProvider.getId()))
            {
                SelctedGroups.add(parishGroupsDataProvider.getId());
            }
        }
        if (SelctedGroups.contains(parishGroupsDataProvider.getId())) {
            groupsCheckBox.setChecked(true);
        }

        groupName.setText(parishGroupsDataProvider.getName());

        // Attached after the initial setChecked calls, so setting the starting state does not
        // trigger it.
        groupsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!SelctedGroups.contains(parishGroupsDataProvider.getId())) {
                        SelctedGroups.add(parishGroupsDataProvider.getId());
                    }
                } else {
                    if (SelctedGroups.contains(parishGroupsDataProvider.getId())) {
                        // remove(Object) drops the single matching id string, since duplicates are
                        // never added.
                        SelctedGroups.remove(parishGroupsDataProvider.getId());
                    }
                    // A row marked selected stays unchecked when it is drawn again.
                    parishGroupsDataProvider.setSelected("0");
                }
            }
        });
        return view;
    }

    /**
     * Returns the live list rather than a copy, so later checkbox changes show up in it. Rows
     * marked "1" that have never been drawn are absent from it.
     */
    public List<String> GetSelectedGroupList() {
        return SelctedGroups;
    }



}
