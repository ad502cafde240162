package com.raldetra.mandmdemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Does the host's part for the app under Robolectric: creates the manifest's content providers, launches activities that the app starts, grants what a user would tap, runs the main looper until the screen settles. */
public class Host {
    public Activity top;
    public final List<Intent> outside = new ArrayList<>();

    public Host() {
        try {
            for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.raldetra.mandmdemo", PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /** A user who registered earlier: the registration row that verification writes. */
    public Host registered(String phone) {
        MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication(), 1);
        db.openDefaultDatabase();
        db.insertRegDetails(phone, "0", "SUCCESS");
        db.close();
        return this;
    }

    /** Calls the stand-in server's test URL /_stub/PATH (set, edit, reset) through the same hosts setting as the app. */
    public static String stub(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("http://admin.appserver.example/_stub/" + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public Host launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raldetra.mandmdemo");
        return start(intent);
    }

    public Host start(Intent intent) {
        try {
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle(30000);
    }

    /** Runs the main looper, starting what the app starts, until nothing changes for a while or maxMs pass. */
    public Host settle(long maxMs) {
        long end = System.currentTimeMillis() + maxMs, quietSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals("com.raldetra.mandmdemo")) {
                    start(next);
                    return this;
                }
                outside.add(next);
            }
            String now = top + "|" + texts();
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 2000) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return this;
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View screen() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top.getWindow().getDecorView(), out);
        if (dialog() != null) collect(dialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, String text, Class<?> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v) && (text == null || text.equalsIgnoreCase(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, type);
                if (f != null) return f;
            }
        return null;
    }

    public Host type(String text) {
        ((EditText) find(screen(), null, EditText.class)).setText(text);
        return settle(5000);
    }

    public Host tap(String text) {
        View v = find(screen(), text, TextView.class);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts());
        v.performClick();
        return settle(30000);
    }

    public void screenshot(String file) throws Exception {
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View d = dialog().getWindow().getDecorView();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers an intent that the screen on top started for a result, as the app that took it would (a picker, the camera). */
    public Host reply(Intent started, int resultCode, Intent data) {
        shadowOf(top).receiveResult(started, resultCode, data);
        return settle(30000);
    }

    /** Hands the result of the finished screen on top back to the screen that started it, as the system does. */
    public Host back(Activity caller) {
        Activity done = top;
        top = caller;
        return reply(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps the list or grid row that shows text, as a finger on that row would (AdapterView item click). */
    public Host tapItem(String text) {
        View v = find(screen(), text, TextView.class);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + texts());
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return settle(30000);
    }

    /** On a device the download lands in the app's own databases directory, where SQLiteOpenHelper's handles open it too; under Robolectric that directory is elsewhere, so link it to the downloaded file. */
    public Host linkDatabase() throws Exception {
        java.io.File f = RuntimeEnvironment.getApplication().getDatabasePath("mnm.sqlite");
        f.getParentFile().mkdirs();
        f.delete();
        java.nio.file.Files.createSymbolicLink(f.toPath(), new java.io.File(PrefetchData.DB_PATH, "mnm.sqlite").toPath());
        return this;
    }
}
