/*
 * Handles taps on menu rows by reading the tapped MenuModel from ActiveModels.menu_items at the
 * same position and opening a screen chosen by its target string. Before dispatching, it records
 * the item id in Menus.currentIdHoler, resets AppController.normal_search, publishes the context
 * in Dashboard_CommonThings.out_context and opens the downloaded database. Link, file and web
 * targets read their URL from that database, and article_group targets pick between a group screen
 * and a single article by how many entries the database fills into AppController lists. Any
 * unrecognised target is treated as a class name in this package and started through reflection.
 * The database is closed at the end of each click.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.raldetra.mandmdemo.Calendar.CalendarActivity;
import com.raldetra.mandmdemo.Group_Profile.Group_Profile;
import com.raldetra.mandmdemo.Yamapraarthanakal.YamaprarthanakalActivity;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Used to start every activity; the menu branch also casts it to Activity to finish it, so
     * that branch needs an Activity context.
     */
    Context con;
    MenuAdapter mAdapter;


    public MenuItemClickListener(Context con,MenuAdapter mAdapter) {
        this.con=con;
        this.mAdapter=mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String Linkurl;
        // The model comes from the shared ActiveModels.menu_items list, so that list must line up
        // position for position with the rows the adapter shows.
        MenuModel model = ActiveModels.menu_items.get(position);
        Menus.currentIdHoler = model.getId();
        String target = model.getTarget();
        // A new helper is opened on each click and closed at the end of onItemClick, after
        // whichever branch ran.
        final MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(con, PrefetchData.DB_PATH);
        mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);

        AppController.normal_search = 0;
        Dashboard_CommonThings.out_context = con;
        try {

            // Menu-like targets (menu, album, family and directory) reuse the Menus screen;
            // targets are matched here with exact case.
            if (target.equals(AppController.app_string + "menu") || target.equals(AppController.app_string + "album") || target.equals(AppController.app_string + "family") || target.equals(AppController.app_string + "directory")) {

                Intent menu = new Intent(con, Menus.class);
                // Id is sent as a String here, e.g. id 42 becomes "42", while most other branches
                // put the raw id, so receivers must read the matching type.
                menu.putExtra("id", "" + model.getId());
                menu.putExtra("title", "" + model.getText());
                menu.putExtra("target", model.getTarget());
                menu.putExtra("dashboard", "dashboard");
                // The current screen is finished after starting Menus, so pressing back does not
                // return to it.
                con.startActivity(menu);
                ((Activity) con).finish();

            } else if (target.equals(AppController.app_string + "link") || target.equals(AppController.app_string + "file")) {

                // The URL comes from the first row of the link query and is opened with
                // ACTION_VIEW, leaving it to the system to pick an app that handles it.
                Cursor data = mySQLiteHelper.getLink(model.getId());
                data.moveToFirst();
                Linkurl = data.getString(data.getColumnIndex("url"));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Linkurl));
                con.startActivity(intent);

            } else if (target.equals(AppController.app_string + "html") || target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {

                Intent web_page = new Intent(con, WebActivity.class);
                if (target.equals(AppController.app_string + "url") || target.equals(AppController.app_string + "web_view")) {

                    // url and web_view targets take their address from the link query, while html
                    // targets read it from the webview query below; both end up in WebActivity.
                    Cursor data = mySQLiteHelper.getLink(model.getId());
                    data.moveToFirst();
                    Linkurl = data.getString(data.getColumnIndex("url"));
                    web_page.putExtra("url", Linkurl);
                    web_page.putExtra("title", "" + model.getText());
                    con.startActivity(web_page);
                } else {
                    Cursor data = mySQLiteHelper.getWebview(model.getId());
                    data.moveToFirst();
                    String HtmlUrl = data.getString(data.getColumnIndex("url"));
                    web_page.putExtra("url", HtmlUrl);
                    web_page.putExtra("title", "" + model.getText());
                    con.startActivity(web_page);
                }

            } else if (target.equals(AppController.app_string + "Yamaprarthanakal")) {

                Intent prarthanakal = new Intent(con, YamaprarthanakalActivity.class);
                prarthanakal.putExtra("id", model.getId());
                prarthanakal.putExtra("title", "" + model.getText());
                con.startActivity(prarthanakal);

            } else if (target.equals(AppController.app_string + "special_profile")) {

                Intent special_profile = new Intent(con, SpecialProfile.class);
                special_profile.putExtra("id", model.getId());
                special_profile.putExtra("title", "" + model.getText());
                con.startActivity(special_profile);

            } else if (target.equals(AppController.app_string + "general_profile")) {

                Intent general_profile = new Intent(con, GeneralProfile.class);
                general_profile.putExtra("id", model.getId());
                general_profile.putExtra("title", "" + model.getText());
                con.startActivity(general_profile);

            } else if (target.equals(AppController.app_string + "contacts")) {

                // Contacts open the same SpecialProfile screen as special_profile, with the same
                // extras.
                Intent contacts = new Intent(con, SpecialProfile.class);
                contacts.putExtra("id", model.getId());
                contacts.putExtra("title", "" + model.getText());
                con.startActivity(contacts);

            } else if (target.equals(AppController.app_string + "form")) {

                Intent form = new Intent(con, FormPage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This screen receives its id under the key "Id" with a capital I, unlike the "id"
                // key used by the other branches.
                form.putExtra("Id", model.getId());
                form.putExtra("title", "" + model.getText());
                con.startActivity(form);

            } else if (target.equals(AppController.app_string + "gallery")) {

                Intent gallery = new Intent(con, Gallery.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gallery.putExtra("id", model.getId());
                gallery.putExtra("title", "" + model.getText());
                con.startActivity(gallery);

            } else if (target.equals(AppController.app_string + "message")) {

                Intent messages = new Intent(con, Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messages.putExtra("id", model.getId());
                messages.putExtra("title", "" + model.getText());
                con.startActivity(messages);

            } else if (target.equals(AppController.app_string + "magazine")) {

                Intent magazines = new Intent(con, Magazine.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                magazines.putExtra("id", model.getId());
                magazines.putExtra("title", "" + model.getText());
                con.startActivity(magazines);

            } else if (target.equals(AppController.app_string + "article")) {

                Intent articles = new Intent(con, Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                articles.putExtra("id", model.getId());
                // Here and in the later branches the title is put as is; the earlier branches
                // prepend "", which turns a null text into the string "null".
                articles.putExtra("title", model.getText());
                articles.putExtra("dashboard",true);
                con.startActivity(articles);

            } else if (target.equals(AppController.app_string + "calendar")) {

                // CLEAR_TOP removes any activities above an existing CalendarActivity in the task,
                // so that instance is brought forward rather than stacked again.
                Intent calendar = new Intent(con, CalendarActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                calendar.putExtra("id", model.getId());
                calendar.putExtra("title", model.getText());
                calendar.putExtra("dashboard",true);
                con.startActivity(calendar);

            } else if(target.equals(AppController.app_string + "article_group")) {
                // This call fills AppController.articleGroupData_list_id and
                // articleGroupData_list_text for the item, and the branches below read their size.
                mySQLiteHelper.getArticleGroupData(model.getId());
                if(AppController.articleGroupData_list_id.size()>1){
                    // More than one entry opens the group screen, which also gets the tapped list
                    // position.
                    Intent article_group = new Intent(con, Article_Group.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    article_group.putExtra("id", model.getId());
                    article_group.putExtra("title", model.getText());
                    article_group.putExtra("dashboard",true);
                    article_group.putExtra("selected_position",position);
                    con.startActivity(article_group);

                }else if(AppController.articleGroupData_list_id.size()==0){
                    // With no entries the item's own id and text are used to open a single
                    // article.
                    Intent article = new Intent(con, Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    article.putExtra("id", model.getId());
                    article.putExtra("title", model.getText());
                    article.putExtra("dashboard",true);
                    con.startActivity(article);
                }else{
                    // Exactly one entry opens that entry's article directly, taking id and title
                    // from the first element of each list.
                    Intent article = new Intent(con, Article.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    article.putExtra("id", AppController.articleGroupData_list_id.get(0));
                    article.putExtra("title", AppController.articleGroupData_list_text.get(0));
                    article.putExtra("dashboard",true);
                    con.startActivity(article);
                }
            } else if (target.equals(AppController.app_string + "group_profile")) {

                Intent group_profile = new Intent(con, Group_Profile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                group_profile.putExtra("id", model.getId());
                group_profile.putExtra("title", model.getText());
                group_profile.putExtra("dashboard",true);
                con.startActivity(group_profile);

            } else {
                    // Any other target is taken as a class name in this package, e.g. target "Foo"
                    // resolves to com.raldetra.mandmdemo.Foo; a name with no such class throws
                    // ClassNotFoundException.
                    Class ourClass = Class.forName("com.raldetra.mandmdemo." +target);
                    Intent CustomPage = new Intent(con, ourClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CustomPage.putExtra("id", model.getId());
                    CustomPage.putExtra("title", model.getText());
                    CustomPage.putExtra("dashboard",true);
                    con.startActivity(CustomPage);
            }

        } catch (ClassNotFoundException e) {
            // An unknown class only prints the stack trace, so the tap does nothing visible and
            // the code goes on to close the database.
            e.printStackTrace();
        }
        mySQLiteHelper.close();
    }
}
