/*
 * Binds each profile object to a card inflated from group_profile_recycler_item. It fills the
 * name, label, phone and email fields, loads the photo with Glide, and sends taps to the dialer or
 * a mail composer. The list is shared by reference with the activity that fills it, and
 * getItemCount reads its current size. An exception during binding is printed, and the card keeps
 * whatever was set before the failure.
 */
package com.raldetra.mandmdemo.Group_Profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Group_Profile_Adapter extends RecyclerView.Adapter<Group_Profile_Adapter.MyViewHolder> {

    Context context;
    List<Group_Profile_DataProvider> group_profile_dataProviderList;
    int lastPosition = -1;

    public Group_Profile_Adapter(Context context, List<Group_Profile_DataProvider> group_profile_dataProviderList) {
        this.context = context;
        this.group_profile_dataProviderList = group_profile_dataProviderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_profile_recycler_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The item is final so the listeners below capture the item of this bind. Rebinding a
            // recycled holder replaces those listeners, so a tap acts on the card's current item.
            final Group_Profile_DataProvider group_profile_dataProvider = group_profile_dataProviderList.get(position);
            holder.grp_person_txt.setText(group_profile_dataProvider.getName());
            holder.grp_label_txt.setText(group_profile_dataProvider.getLabel());
            // String concatenation turns a null phone or email into the text " null".
            holder.grp_phone_txt.setText(" "+group_profile_dataProvider.getPhone());
            holder.grp_email_txt.setText(" "+group_profile_dataProvider.getEmail());


            if (group_profile_dataProvider.getEmail() == null || group_profile_dataProvider.getEmail().length() < 7) {
                holder.grp_email_txt.setVisibility(View.GONE);
            } else {
                holder.grp_email_txt.setVisibility(View.VISIBLE);
            }

            // When the URL is null or has 5 characters or fewer, no load is made and the image
            // view is emptied of whatever a recycled card last showed.
            if (group_profile_dataProvider.getImage_url() != null && group_profile_dataProvider.getImage_url().length() > 5) {
                // The sample avatar shows while the image loads and stays if the load fails.
                Glide.with(context).load((group_profile_dataProvider.getImage_url())).asBitmap()
                        .placeholder(R.drawable.user_sample_avatar)
                        .error(R.drawable.user_sample_avatar).into(holder.grp_prof_img);
            } else {
                Glide.clear(holder.grp_prof_img);
                holder.grp_prof_img.setImageDrawable(null);
            }


            holder.grp_phone_txt.setOnClickListener((v) -> {
                // ACTION_DIAL opens the dialer with the number filled in. It places no call and
                // needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + group_profile_dataProvider.getPhone()));
                context.startActivity(intent);
            });

            holder.grp_email_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to mail apps. EXTRA_EMAIL must be
                    // a String array of recipients.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{group_profile_dataProvider.getEmail()});
                    context.startActivity(intent);
                }
            });

            holder.call_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call button starts the same dial intent as a tap on the phone text.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + group_profile_dataProvider.getPhone()));
                    context.startActivity(intent);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return group_profile_dataProviderList.size();
    }

    /**
     * Caches the six view lookups once per inflated card, so binding does no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText grp_person_txt;
        EditText grp_label_txt;
        EditText grp_phone_txt;
        EditText grp_email_txt;
        ImageView grp_prof_img;
        ImageButton call_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            grp_person_txt = itemView.findViewById(R.id.grp_person_txt);
            grp_label_txt = itemView.findViewById(R.id.grp_label_txt);
            grp_phone_txt = itemView.findViewById(R.id.grp_phone_txt);
            grp_email_txt = itemView.findViewById(R.id.grp_email_txt);
            grp_prof_img = itemView.findViewById(R.id.grp_prof_img);
            call_btn = itemView.findViewById(R.id.call_btn);
        }
    }
}
