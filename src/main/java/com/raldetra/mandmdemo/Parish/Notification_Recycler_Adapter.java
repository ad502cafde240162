/*
 * Lists notifications, each row showing a heading, a date and a thumbnail. A tap on the final row
 * opens the Messages activity. A tap on any other row opens a dialog with the full text plus
 * optional picture, file, audio and YouTube video. Each optional part appears only when its field
 * holds a usable value, and its button or tile starts a viewer, the AudioPlayer dialog or the
 * YouTube standalone player. The list is held by reference, so both the count and the last-row
 * check follow its current size.
 */
package com.raldetra.mandmdemo.Parish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.raldetra.mandmdemo.AudioPlayer.AudioPlayer;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Notification_Recycler_Adapter extends RecyclerView.Adapter<Notification_Recycler_Adapter.MyViewHolder> {

    /**
     * The video tap casts this context to Activity, so an Activity is needed whenever a
     * notification has a video.
     */
    Context context;
    List<Notification_DataProvider> Notification_lst;

    public Notification_Recycler_Adapter(Context context, List<Notification_DataProvider> notification_lst) {
        this.context = context;
        this.Notification_lst = notification_lst;
    }

    @NonNull
    @Override
    public Notification_Recycler_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parish_notif_itm, parent, false);
        return new Notification_Recycler_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The entry is final so that the click lambda and the dialog listeners can read it later.
        final Notification_DataProvider notification_dataProvider = Notification_lst.get(position);
        holder.msg_title.setText(notification_dataProvider.getHeading());

        // Any exception while setting the date is swallowed, leaving the text view unchanged; on a
        // recycled row it may still show an earlier entry's date.
        try{
            holder.msg_time.setText(notification_dataProvider.getDate());
        }catch (Exception e){

        }


        // A value shorter than six characters counts as no image, so for example "null" (4
        // characters) or an empty string falls to the else branch.
        if (notification_dataProvider.getImage() != null && notification_dataProvider.getImage().length() > 5) {
            Glide.with(context)
                    .load(notification_dataProvider.getImage())
                    .asBitmap()
                    .placeholder(R.drawable.notification_01)
                    .error(R.drawable.notification_01)
                    .into(holder.msg_img);
        } else {
            // A background resource is set here, while the Glide branch fills the image source
            // instead; clearing the row's earlier load drops the picture a recycled row showed.
            Glide.clear(holder.msg_img);
            holder.msg_img.setBackgroundResource(R.drawable.notification_01);
        }

        // Whatever the branch above did, the final row always gets this background as well.
        if (position == Notification_lst.size() - 1) {
            holder.msg_img.setBackgroundResource(R.drawable.notification_01);
        }

        // The position is captured at bind time, but the last-row test runs at tap time against
        // the list's size then.
        holder.notif_itm_container.setOnClickListener(view -> {

            if (position == Notification_lst.size() - 1) {
                // FLAG_ACTIVITY_NEW_TASK allows the start even when the context is not an
                // Activity.
                context.startActivity(new Intent(context, Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The view is inflated with no root because the dialog provides its own container.
                View dialogView = inflater.inflate(R.layout.message_dialog, null);
                alert.setView(dialogView);

                final AlertDialog dialog = alert.create();
                // The transparent window lets the dialog layout's own background shape show
                // instead of the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                final ImageView msg_img = dialogView.findViewById(R.id.diag_msg_img);
                final TextView msg_title = dialogView.findViewById(R.id.diag_msg_title);
                final TextView msg_time = dialogView.findViewById(R.id.diag_msg_time);
                final TextView msg_text = dialogView.findViewById(R.id.diag_msg_txt);
                final Button file_button = dialogView.findViewById(R.id.file_button);
                final Button audio_button = dialogView.findViewById(R.id.audio_button);
                final CoordinatorLayout youtube_container = dialogView.findViewById(R.id.youtube_container);
                final ImageView video_img = dialogView.findViewById(R.id.video_img);



                // The dialog uses the same six-character rule as the row, hiding the picture
                // entirely when it fails.
                if (notification_dataProvider.getImage() != null && notification_dataProvider.getImage().length() > 5) {
                    msg_img.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(notification_dataProvider.getImage())
                            .asBitmap()
                            .placeholder(R.drawable.banner_placeholder)
                            .error(R.drawable.banner_placeholder)
                            .into(msg_img);

                } else {
                    msg_img.setVisibility(View.GONE);
                }

                // A file counts as present when it is non-null, not blank and not the word "null"
                // in any letter case; for example "NULL" or "   " hides the button.
                if (notification_dataProvider.getFile() != null && notification_dataProvider.getFile().trim().length() > 0 && !notification_dataProvider.getFile().equalsIgnoreCase("null")) {
                    file_button.setVisibility(View.VISIBLE);
                    file_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URI is handed to whatever app handles ACTION_VIEW; if none does,
                            // startActivity throws ActivityNotFoundException.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notification_dataProvider.getFile())));
                        }
                    });
                } else {
                    file_button.setVisibility(View.GONE);
                }


                // The audio field uses the same three presence checks as the file field.
                if (notification_dataProvider.getAudio() != null && notification_dataProvider.getAudio().trim().length() > 0 && !notification_dataProvider.getAudio().equalsIgnoreCase("null")) {
                    audio_button.setVisibility(View.VISIBLE);
                    audio_button.setOnClickListener(v -> {
                        // A new player is built on each tap and given the audio URL to show in its
                        // own dialog.
                        AudioPlayer audioPlayer = new AudioPlayer(context);
                        audioPlayer.MediaPlayerDialog(notification_dataProvider.getAudio());
                    });

                } else {
                    audio_button.setVisibility(View.GONE);
                }

                // The video field also uses the same three presence checks.
                if (notification_dataProvider.getVideo() != null && notification_dataProvider.getVideo().trim().length() > 0 && !notification_dataProvider.getVideo().equalsIgnoreCase("null")) {
                    youtube_container.setVisibility(View.VISIBLE);

                    final Pattern compiledPattern;
                    final Matcher matcher;
                    compiledPattern = Pattern.compile("v=([^\\s&#]*)",Pattern.MULTILINE);
                    String videoUrl =notification_dataProvider.getVideo();
                    String imgURL = "";
                    if (videoUrl.contains("youtu.be/")){
                        videoUrl = videoUrl.replace("youtu.be/", "www.youtube.com/watch?v=");
                    }
                    matcher = compiledPattern.matcher(videoUrl);

                    // The matcher keeps this first match, so group(1) still gives the id when the
                    // tile is tapped later.
                    final boolean videoFound = matcher.find();
                    if (videoFound) {
                        System.out.println(matcher.group(1));

                        // The thumbnail is built from the id using the medium-quality still image
                        // path.
                        imgURL = "https://img.youtube.com/vi/" + matcher.group(1) + "/mqdefault.jpg";

                    }else{
                        Toast.makeText(context, "Video Not Found", Toast.LENGTH_SHORT).show();
                    }

                    Glide.with(context)
                            .load(imgURL)
                            .into(video_img);

                    youtube_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the player starts, so it is already
                            // gone when the user comes back.
                            dialog.dismiss();

                            // without a video id there is nothing to play
                            if (videoFound) {
                                // Arguments are start time 0 ms, autoplay on and lightbox mode on.
                                context.startActivity(
                                        YouTubeStandalonePlayer.createVideoIntent((Activity) context, "YOUR_YOUTUBE_API_KEY", matcher.group(1),0,true,true));
                            }
                        }
                    });

                } else {
                    youtube_container.setVisibility(View.GONE);
                }

                // Data Set
                msg_title.setText(notification_dataProvider.getHeading());
                // These fields are filled after show(), and the visible dialog updates in place.
                msg_time.setText(notification_dataProvider.getDate());
                msg_text.setText(notification_dataProvider.getDescription());

            }


        });
    }

    @Override
    public int getItemCount() {
        return Notification_lst.size();
    }

    /**
     * Caches the row's heading, date, thumbnail and clickable container so binding does not look
     * them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msg_title;
        public TextView msg_time;
        ImageView msg_img;
        LinearLayout notif_itm_container;

        public MyViewHolder(View itemView) {
            super(itemView);

            notif_itm_container = itemView.findViewById(R.id.notif_itm_container);
            msg_title = itemView.findViewById(R.id.msg_title);
            msg_time = itemView.findViewById(R.id.msg_time);
            msg_img = itemView.findViewById(R.id.msg_img);
        }
    }
}
