/*
 * Supplies a view pager with one article fragment per entry in AppController's shared group lists.
 * getCount uses the id list's size and getPageTitle reads the text list at the same position, so
 * both lists must keep the same length and order.
 */
package com.raldetra.mandmdemo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Article_Group_PagerAdapter extends FragmentPagerAdapter {

    int obtained_id;

    public Article_Group_PagerAdapter(FragmentManager fm,int obtained_id) {
                super(fm);
            this.obtained_id=obtained_id;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new Article_Group_Fragment();
        Bundle args = new Bundle();
        // The position indexes the shared id list, and that id becomes the new fragment's
        // article_id argument.
        args.putInt("article_id",AppController.articleGroupData_list_id.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {

        return  AppController.articleGroupData_list_id.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return AppController.articleGroupData_list_text.get(position);
    }

}
