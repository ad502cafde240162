/*
 * Shows one article stored in the downloaded SQLite database as a vertical stack of views built at
 * runtime. onCreate reads the rows for the article id passed in the intent into five parallel
 * lists, then Add_Views walks those lists by index and appends one row per entry to content_lin.
 * Each entry's content type selects an image, heading, text, video thumbnail or link layout.
 * Images and thumbnails load asynchronously through Glide, whose listeners swap placeholders and
 * hide per-item progress indicators; tapping a thumbnail starts a player, and tapping a link sends
 * a view intent. When no rows exist and the network is down, a retry view and a settings dialog
 * replace the content.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * The ScrollViewListener callback at the end of the class has an empty body, so scrolling by
 * itself triggers no work in this activity.
 */
public class Article extends AppCompatActivity implements ScrollViewListener {

    private static final int RECOVERY_REQUEST = 1;
    /**
     * obtained_id is the article id from the intent, or 0 when the extra is absent. count is the
     * number of cursor rows, and it bounds the loop in Add_Views.
     */
    int obtained_id,count;
    LinearLayout main_lin,content_linear;
    AppUtils utils;
    RelativeLayout rel_main,retry,article_parent;
    /**
     * These lists are parallel: index i in every list describes the same database row. url_al does
     * several jobs. It is the caption for images, the alignment word for headings and the target
     * for links.
     */
    ArrayList<String> contenttype_al,value_al,sortorder_al,url_al,imagetype_al;
    Bitmap b;
    ProgressBar_DynamicHandling  mProgressBarHandler;
    ProgressBar mProgressBar;
    String  UUID;
    int verCode;
    String versionname;
    Toolbar toolbar;
    ProgressBar pBar;
    ObservableScrollView mScrollView;

    /**
     * Holds the last visible-rect top seen by parallax, so repeated calls with an unchanged
     * position skip posting a new translation.
     */
    private int lastTop = 0;
    private YouTubePlayerView youTubeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_layout);
        retry= (RelativeLayout)findViewById(R.id.retry);
        pBar=(ProgressBar)findViewById(R.id.progressBar1);
        main_lin=(LinearLayout)findViewById(R.id.main_lin);
        content_linear=(LinearLayout)findViewById(R.id.content_lin);
        article_parent=(RelativeLayout)findViewById(R.id.article_parent);
        mProgressBar=(ProgressBar)findViewById(R.id.img_progressbar);
        mScrollView=(ObservableScrollView) findViewById(R.id.article_scroll);
        utils=new AppUtils(Article.this);
        UUID =utils.getUUID();
        rel_main=(RelativeLayout)findViewById(R.id.article_parent);
        // A failed package lookup is only printed. In that case versionname stays null and verCode
        // stays 0.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionname = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // An alpha of 1 gives 255 << 24, so the toolbar shows colorPrimary fully opaque whatever
        // alpha that resource carries.
        toolbar.setBackgroundColor(getColorWithAlpha(1, getResources().getColor(R.color.colorPrimary)));
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        String title = "Article";
        // The title falls back to "Article" when the launching intent carries no "title" extra.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        actionbar.setTitle(title);

        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        obtained_id=getIntent().getIntExtra("id",0);
        // Opens the database file at PrefetchData.DB_PATH and queries the content rows for this
        // article id. The helper stays open until the rows have been copied into the lists below.
        MySQLiteHelper helper=new MySQLiteHelper(Article.this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        Cursor c=helper.getArticleData(obtained_id);

        // A non-empty cursor means the article is already stored locally, so it can be rendered
        // without network access.
        if(c.getCount()>0) {
            contenttype_al=new ArrayList<String>();
            value_al=new ArrayList<String>();
            sortorder_al=new ArrayList<>();
            url_al=new ArrayList<>();
            imagetype_al=new ArrayList<>();
            count=c.getCount();
            // The cursor must be moved to its first row before any getString call. The loop then
            // advances once per iteration, so it reads exactly count rows.
            c.moveToFirst();
            System.out.println("Count is :"+count);
            for(int i=0;i<count;i++)
            {
                // Columns are looked up by name on every row, so the order of columns in the query
                // does not matter. Only the column names must match.
                contenttype_al.add(c.getString(c.getColumnIndex("content_type")));
                value_al.add(c.getString(c.getColumnIndex("value")));
                sortorder_al.add(c.getString(c.getColumnIndex("sortorder")));
                url_al.add(c.getString(c.getColumnIndex("url")));
                imagetype_al.add(c.getString(c.getColumnIndex("image_type")));
                c.moveToNext();
            }

               // Add_Views runs only after all five lists are filled, because it indexes every
               // list with the same i for each row.
               Add_Views();
        }
        else
        {

            // No stored rows and no connection: the spinner and info text are hidden, the retry
            // view is shown, and a non-cancelable dialog offers to open system settings.
            if (!NetworkInformation.isNetworkAvailable(Article.this)) {
                pBar.setVisibility(View.INVISIBLE);
                retry.setVisibility(View.VISIBLE);
                findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
                AlertDialog.Builder b = new AlertDialog.Builder(Article.this);
                b.setMessage("You are not connected to internet. Go to network settings?");
                b.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settingsIntent = new Intent(
                                android.provider.Settings.ACTION_SETTINGS);
                        // The settings screen is launched for a result with request code 9003.
                        startActivityForResult(settingsIntent, 9003);
                    }
                })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();
            }
            else {
                Add_Views();
            }
        }
        // Closing here is fine for rendering, because every value the views need has already been
        // copied out of the cursor into plain strings.
        helper.close();

        mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int X, int Y) {
            }
        });
    }


    /**
     * Builds the article body. For each index i below count, it creates a horizontal wrapper row,
     * fills it according to contenttype_al.get(i), and appends it to content_linear. Rows appear
     * in cursor order, and calling this again appends a second copy rather than replacing the
     * first.
     */
    public void Add_Views()
    {

        for(int i=0;i<count;i++)
        {
            LinearLayout maincontent_lin=new LinearLayout(Article.this);
            maincontent_lin.setOrientation(LinearLayout.HORIZONTAL);
            maincontent_lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            maincontent_lin.setId(i);
            maincontent_lin.removeAllViews();

            // The content type is compared as an exact, case-sensitive string. A type that matches
            // no branch still leaves an empty wrapper row, which is added to content_linear at the
            // end of the loop.
            if(contenttype_al.get(i).equals("image"))
            {
                LinearLayout contentLin=new LinearLayout(Article.this);
                contentLin.setOrientation(LinearLayout.VERTICAL);
                contentLin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // parentRel stacks the placeholder, the loaded image and the progress indicator in
                // one layer. contentLin places that layer above an optional caption.
                RelativeLayout parentRel = new RelativeLayout(Article.this);
                parentRel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));



                final ImageView image_v=new ImageView(Article.this);
                final ImageView image_bg = new ImageView(Article.this);



                // image_v and image_bg are given the same LayoutParams object, so the rule, width
                // and height set below apply to both views at once.
                RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT );
                image_v.setScaleType(ImageView.ScaleType.FIT_XY);
                image_v.setLayoutParams(image_params);

                image_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image_bg.setLayoutParams(image_params);


                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image_v.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                image_v.setLayoutParams(layoutParams);
                image_bg.setLayoutParams(layoutParams);

                // The full display width in pixels is the base for the image width chosen by
                // image_type.
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;

                int height = size.y;


                // Example with a 1080-pixel-wide display: "large" gives 1080, "medium" 540,
                // "small" 360, and any other value, null excepted, falls back to 540.
                if(imagetype_al.get(i).equals("large")) {

                    image_v.getLayoutParams().width = width;
                    image_bg.getLayoutParams().width = width;
                }
                else if(imagetype_al.get(i).equals("medium")) {
                    image_v.getLayoutParams().width = width / 2;
                    image_bg.getLayoutParams().width = width / 2;
                }
                else if(imagetype_al.get(i).equals("small")) {
                    image_v.getLayoutParams().width = width / 3;
                    image_bg.getLayoutParams().width = width / 3;
                }
                else{
                    image_v.getLayoutParams().width = width / 2;
                    image_bg.getLayoutParams().width = width / 2;
                }

               image_v.getLayoutParams().height =ViewGroup.LayoutParams.WRAP_CONTENT;
                image_bg.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // With the height at WRAP_CONTENT, adjustViewBounds lets the loaded image choose a
                // height that keeps its aspect ratio at the chosen width.
                image_v.setAdjustViewBounds(true);
                image_v.setId(i);

                // The placeholder stays visible until Glide reports success or failure. Both
                // listener paths then hide it and show image_v.
                image_bg.setImageResource(R.drawable.placeholder);
                image_bg.setVisibility(View.VISIBLE);

                final TextView url_text=new TextView(Article.this);
                // An empty url field means the image has no caption. The same length check decides
                // below whether the caption view is added at all.
                if(url_al.get(i).length()>0) {
                    url_text.setText(url_al.get(i));
                }
                url_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                url_text.setLayoutParams(params);
                // The gravity is changed on the params object after it has been attached to the
                // view. This still works, because the view keeps a reference to that same object
                // and reads it when laid out.
                params.gravity= Gravity.CENTER;
                url_text.setTextSize(getFloat_fromSDP(R.dimen.h_three_size));
                url_text.setPadding(32, 0, 32, 16);
                url_text.setTextColor(Color.parseColor("#7f7f7f"));

                // The placeholder is added before image_v, and RelativeLayout draws later children
                // on top. So the loaded image covers the placeholder in the area where they
                // overlap.
                parentRel.addView(image_bg);

                final ProgressBar_DynamicHandling  progBar=new ProgressBar_DynamicHandling(Article.this,parentRel);
                progBar.show();

                // value_al holds the image address for image rows. The listener is created once
                // per row and captures that row's own image_v, image_bg and progBar.
                Glide.with(Article.this)
                        .load(value_al.get(i))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                image_v.setImageResource(R.drawable.ic_launcher);
                                image_v.setVisibility(View.VISIBLE);
                                image_bg.setVisibility(View.GONE);
                                progBar.gone();
                                // Returning true keeps Glide from putting its own failure drawable
                                // over the fallback icon.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide place the loaded drawable into
                                // image_v as usual. The listener only handles visibility.
                                image_v.setVisibility(View.VISIBLE);
                                image_bg.setVisibility(View.GONE);
                                progBar.gone();
                                return false;
                            }
                        })

                        .into(image_v);
                parentRel.addView(image_v);



                contentLin.addView(parentRel);

                if(url_al.get(i).length()>0) {
                    contentLin.addView(url_text);
                    url_text.setPadding(32, 0, 32, 16);
                }
                // Bottom padding separates consecutive image blocks. The dimension is turned into
                // a scaled float by getFloat_fromSDP and then rounded to whole pixels.
                contentLin.setPadding(0,0,0, Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));

                maincontent_lin.addView(contentLin);

            }
            else if(contenttype_al.get(i).equals("h1"))
            {
                // The three heading branches share one layout and differ only in text size and
                // color. For headings, url_al holds the alignment word instead of a link.
                LinearLayout lin=new LinearLayout(Article.this);
                lin.setOrientation(LinearLayout.VERTICAL);
                lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView textView = new TextView(Article.this);
                textView.setText(value_al.get(i));
                textView.setPadding(32, 0, 32, 16);
                textView.setTextIsSelectable(true);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                params.gravity=Gravity.LEFT;
                // Alignment example: "right" aligns right and "center" centers. Anything else,
                // including an empty string, keeps left alignment.
                if(url_al.get(i).equals("right")) {
                    params.gravity=Gravity.RIGHT;
                }
                else if(url_al.get(i).equals("center")) {
                    params.gravity=Gravity.CENTER;
                }
                else{
                    params.gravity=Gravity.LEFT;
                }
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                // getFloat_fromSDP returns a value in sp units, which matches the default unit
                // that setTextSize expects.
                textView.setTextSize(getFloat_fromSDP(R.dimen.h_one_size));
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setId(i);
                lin.addView(textView);
                maincontent_lin.addView(lin);
            }
            else if(contenttype_al.get(i).equals("h2"))
            {
                LinearLayout lin=new LinearLayout(Article.this);
                lin.setOrientation(LinearLayout.VERTICAL);
                lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView textView = new TextView(Article.this);
                textView.setText(value_al.get(i));
                textView.setPadding(32, 0, 32, 16);
                textView.setTextIsSelectable(true);
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                params.gravity=Gravity.LEFT;
                if(url_al.get(i).equals("right")) {
                    params.gravity=Gravity.RIGHT;
                }
                else if(url_al.get(i).equals("center")) {
                    params.gravity=Gravity.CENTER;
                }
                else{
                    params.gravity=Gravity.LEFT;
                }

                textView.setTextSize(getFloat_fromSDP(R.dimen.h_two_size));
                textView.setTextColor(Color.parseColor("#4c4c4c"));
                textView.setId(i);
                lin.addView(textView);
                maincontent_lin.addView(lin);
            }
            else if(contenttype_al.get(i).equals("h3"))
            {
                LinearLayout lin=new LinearLayout(Article.this);
                lin.setOrientation(LinearLayout.VERTICAL);
                lin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView textView = new TextView(Article.this);
                textView.setText(value_al.get(i));
                textView.setPadding(32, 0, 32, 16);
                textView.setTextIsSelectable(true);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                params.gravity=Gravity.LEFT;
                if(url_al.get(i).equals("right")) {
                    params.gravity=Gravity.RIGHT;
                }
                else if(url_al.get(i).equals("center")) {
                    params.gravity=Gravity.CENTER;
                }
                else{
                    params.gravity=Gravity.LEFT;
                }

                textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
                textView.setTextSize(getFloat_fromSDP(R.dimen.h_three_size));
                textView.setTextColor(Color.parseColor("#7f7f7f"));
                textView.setId(i);
                lin.addView(textView);
                maincontent_lin.addView(lin);
            }
            else if(contenttype_al.get(i).equals("text"))
            {
                TextView textView2 = new TextView(Article.this);

                textView2.setText(value_al.get(i));
                textView2.setPadding(32,0,32,16);
                // The first argument is extra spacing added to each line, and 0.75 multiplies the
                // normal line height before that addition.
                textView2.setLineSpacing(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm),0.75f);
                textView2.setTextIsSelectable(true);
                textView2.setTextColor(Color.parseColor("#000000"));
                textView2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

                textView2.setTextSize(getFloat_fromSDP(R.dimen.article_text_size));
                textView2.setId(i);
                maincontent_lin.addView(textView2);
            }
            else if(contenttype_al.get(i).equals("video"))
            {
                // The "video" and "yutube_video" branches build the same
                // thumbnail-plus-play-button layer and differ only in which player the tap
                // launches.
                RelativeLayout parentRel = new RelativeLayout(Article.this);
                parentRel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                final ProgressBar_DynamicHandling progBar=new ProgressBar_DynamicHandling(Article.this,parentRel);
                progBar.show();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;

                try {
                    // If the stored address cannot be parsed as a URL, the MalformedURLException
                    // is caught below, and this row's wrapper is added without any video content.
                    final String videoId = extractYoutubeId(value_al.get(i));
                    // The thumbnail address is built from the extracted video id, so the thumbnail
                    // and the player both depend on that single value.
                    String img_url = "https://img.youtube.com/vi/" + videoId + "/0.jpg";

                    final ImageView imageView=new ImageView(Article.this);
                    imageView.setLayoutParams(lp);
                    imageView.setAdjustViewBounds(true);
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    final ImageView play_button=new ImageView(Article.this);
                    RelativeLayout.LayoutParams play_params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    play_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    play_button.setImageResource(R.drawable.play_button);
                    play_button.setLayoutParams(play_params);
                    // The play button starts hidden and appears only when the thumbnail loads.
                    // After a failed load there is no play button, but the thumbnail view keeps
                    // its click listener.
                    play_button.setVisibility(View.GONE);


                    Glide.with(Article.this)
                            .load(img_url)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    play_button.setVisibility(View.GONE);
                                    progBar.gone();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                   play_button.setVisibility(View.VISIBLE);
                                    progBar.gone();
                                    return false;
                                }
                            })

                            .into(imageView);

                    // The tap hands the extracted id to YoutubePlayerActivity under the extra key
                    // "video_code".
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Article.this, YoutubePlayerActivity.class);
                            i.putExtra("video_code", videoId);
                            startActivity(i);
                        }
                    });
                    parentRel.addView(imageView);
                    parentRel.addView(play_button);
                    progBar.show();
                    parentRel.setPadding(0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)),0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
                    maincontent_lin.addView(parentRel);


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
            else if(contenttype_al.get(i).equals("yutube_video"))
            {
                RelativeLayout parentRel = new RelativeLayout(Article.this);
                parentRel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                final ProgressBar_DynamicHandling progBar=new ProgressBar_DynamicHandling(Article.this,parentRel);
                progBar.show();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;

                try {
                    final String videoId = extractYoutubeId(value_al.get(i));
                    String img_url = "https://img.youtube.com/vi/" + videoId + "/0.jpg";

                    final ImageView imageView=new ImageView(Article.this);
                    imageView.setLayoutParams(lp);
                    imageView.setAdjustViewBounds(true);
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    final ImageView play_button=new ImageView(Article.this);
                    RelativeLayout.LayoutParams play_params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    play_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    play_button.setImageResource(R.drawable.play_button);
                    play_button.setLayoutParams(play_params);
                    play_button.setVisibility(View.GONE);

                    Glide.with(Article.this)
                            .load(img_url)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    play_button.setVisibility(View.GONE);
                                    progBar.gone();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    play_button.setVisibility(View.VISIBLE);
                                    progBar.gone();
                                    return false;
                                }
                            })

                            .into(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the library's standalone player with the given key and video
                            // id, a start time of 0 milliseconds, autoplay on and lightbox mode
                            // on.
                            startActivity(YouTubeStandalonePlayer.createVideoIntent(Article.this,
                                    "YOUR_YOUTUBE_API_KEY", videoId, 0, true, true));
                        }
                    });

                    parentRel.setPadding(0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)),0,Math.round(getFloat_fromSDP(R.dimen.activity_vertical_margin_mnm)));
                    parentRel.addView(imageView);
                    parentRel.addView(play_button);
                    progBar.show();
                    maincontent_lin.addView(parentRel);


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
            else if(contenttype_al.get(i).equals("link"))
            {
                TextView textView3 = new TextView(Article.this);
                // The underline and the blue foreground span cover the whole string. The span
                // color overrides the text color set on the view, so the link text shows blue
                // whatever the later setTextColor and setTextAppearance calls set.
                SpannableString content = new SpannableString(value_al.get(i));
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView3.setText(content);
                textView3.setTextColor(Color.parseColor("#FF4081"));
                textView3.setPadding(32,0,32,16);
                // The loop index is copied to a final local, so each click listener reads its own
                // row's url_al entry when it is tapped.
                final int k=i;
                textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);

                        Uri u = Uri.parse(url_al.get(k));

                        i.setData(url_al.get(k).startsWith("http://") || url_al.get(k).startsWith("https://") ?
                                u : Uri.parse("http://" + url_al.get(k)));

                        startActivity(i);
                    }
                });
                textView3.setTextColor(Color.parseColor("#000000"));
                textView3.setTextAppearance(this, R.style.MaterialTextAppearance_Body1);
                // The isTablet boolean resource picks an 18 sp link size on tablets. Other devices
                // keep the size from MaterialTextAppearance_Body1.
                if(getResources().getBoolean(R.bool.isTablet)) {
                    textView3.setTextSize(18);
                }
                textView3.setId(i);
                maincontent_lin.addView(textView3);
            }

            // Every wrapper is appended here, including ones whose content type matched no branch.
            content_linear.addView(maincontent_lin);

        }

    }

    /**
     * Moves v by half of its visible-rect top. For example, a top of 200 sets Y to 100. The change
     * is posted to run later on the UI thread, and lastTop suppresses repeat posts while the top
     * stays the same.
     */
    public void parallax(final View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top) { // filter out the "non-movement"
            lastTop = r.top;
            v.post(new Runnable() {
                @Override public void run() { v.setY((float)(r.top / 2.0)); }
            });
        }
    }

    /**
     * Returns the value of the query parameter named "v", or null when the URL has no query or no
     * such parameter. For example, a query of "v=abc&t=10" yields "abc".
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        String[] param = query == null ? new String[0] : query.split("&");
        String id = null;
        for (String row : param) {
            String[] param1 = row.split("=");
            // When "v" appears more than once, the loop keeps going, so the last occurrence wins.
            if (param1[0].equals("v")) {
                id = param1[1];
            }
        }
        return id;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes this activity. The item is still passed to the
        // superclass afterwards.
        if (item.getItemId()==android.R.id.home) {
            DashBoardItems();
        }
        return super.onOptionsItemSelected(item);
    }



    private void DashBoardItems() {
        finish();

    }
    /**
     * Converts a dimension resource to a float in sp units by dividing its pixel size by
     * scaledDensity. For example, 48 pixels at a scaledDensity of 3.0 gives 16.0.
     */
    public float getFloat_fromSDP(int id)
    {
        float font_size;
        float scaledDensity = Article.this.getResources().getDisplayMetrics().scaledDensity;
        font_size=Article.this.getResources().getDimensionPixelSize(id)/scaledDensity;
        return font_size;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {


    }
    /**
     * Replaces the alpha byte of baseColor. alpha is scaled to 0–255 and clamped before the shift,
     * so 0.5 gives 127 and yields 0x7F in the top byte. The sum cannot carry into the alpha byte
     * because the RGB part is masked to its low 24 bits.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

}
