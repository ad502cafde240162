/*
 * Binds the timeline rows built by CalendarActivity's loader into list items, each showing a day
 * number and a bulleted list of that day's titles. The adapter holds the list by reference, so
 * after notifyDataSetChanged it shows whatever the loader last put in. Tapping an item's titles
 * looks up the article group for that date row and opens either the group or a single article.
 */
package com.raldetra.mandmdemo.Calendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.Article;
import com.raldetra.mandmdemo.Article_Group;
import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Calender_Timeline_Recycler_Adapter extends RecyclerView.Adapter<Calender_Timeline_Recycler_Adapter.MyViewHolder> {

    Context context;
    /**
     * The same list instance the activity refills; it is read on every bind.
     */
    List<Timeline_DataProvider> timeline_list;
    MySQLiteHelper mySQLiteHelper;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title_txt,day_txt;
        CoordinatorLayout item_container;

        public MyViewHolder(View itemView) {
            super(itemView);
            day_txt=(TextView)itemView.findViewById(R.id.day_txt);
            item_container=(CoordinatorLayout)itemView.findViewById(R.id.item_container);
            title_txt=(TextView) itemView.findViewById(R.id.title_txt);
        }
    }


    public Calender_Timeline_Recycler_Adapter(Context context, List<Timeline_DataProvider> timeline_list, MySQLiteHelper mySQLiteHelper) {
        this.context = context;
        this.timeline_list = timeline_list;
        this.mySQLiteHelper = mySQLiteHelper;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calender_timeline_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Timeline_DataProvider timeline_dataProvider = timeline_list.get(position);
        holder.day_txt.setText(timeline_dataProvider.getDay());
        // Cleared first because holders are reused and the titles below are appended.
        holder.title_txt.setText("");
        try{
            // titles_list holds the JSON array string written by the loader. A malformed string
            // only leaves the titles empty and prints the stack trace.
            JSONArray titleList = new JSONArray(timeline_dataProvider.getTitles_list());

            if(titleList.length()>0){
                for(int i=0;i<titleList.length();i++){
                    String event_name = "\u2022"+"  "+ titleList.getString(i);
                            // A single title is shown as one bullet line. With several titles,
                            // each is wrapped in newlines, which leaves a blank line between
                            // bullets.
                            if(titleList.length()==1)
                            {
                                holder.title_txt.append(event_name);
                            }
                            else
                            {
                                holder.title_txt.append("\n"+event_name+"\n");
                            }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        holder.title_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getArticleGroupData fills the shared AppController lists for this date row, and
                // their size decides the screen. More than one entry opens Article_Group at the
                // first position. None opens Article with the date row's id and the date as title.
                // One opens Article with that entry's own id and text.
                mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
                mySQLiteHelper.getArticleGroupData(timeline_dataProvider.getParent_id());
                if(AppController.articleGroupData_list_id.size()>1)
                {
                    Intent intent = new Intent(context, Article_Group.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from the stored Context even when
                    // it is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id",timeline_dataProvider.getParent_id());
                    intent.putExtra("title", timeline_dataProvider.getDate());
                    intent.putExtra("dashboard", true);
                    intent.putExtra("selected_position",0);
                    context.startActivity(intent);
                }
                else if (AppController.articleGroupData_list_id.size() == 0)
                {

                    Intent intent = new Intent(context, Article.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id",timeline_dataProvider.getParent_id());
                    intent.putExtra("title", timeline_dataProvider.getDate());
                    intent.putExtra("dashboard", true);
                    context.startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, Article.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id",AppController.articleGroupData_list_id.get(0));
                    intent.putExtra("title", AppController.articleGroupData_list_text.get(0));
                    intent.putExtra("dashboard", true);
                    context.startActivity(intent);
                }
            }
        });


    }



    @Override
    public int getItemCount() {
        // The count follows the shared list, so it matches the latest load.
        return timeline_list.size();
    }
}
