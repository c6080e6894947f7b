package com.valdador.yikao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.valdador.server.MockServer;
import com.valdador.yikao.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README "## Start"): starts the server stand-in, launches SplashActivity as the launcher does and
 * lets the app go on by itself, printing what each screen shows and saving a PNG of it in the build directory's
 * start/ folder. First run: splash, guide, login screen, phone login with the code the server sent, main screen;
 * second run: the signed-in user starts the app again (splash, main screen).
 * Run by: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartExample {

    private MockServer server;
    private File out;
    private int screens;

    @Test
    public void start() throws Exception {
        server = AppTestSupport.server();
        out = new File(buildDir(), "start");
        out.mkdirs();

        System.out.println("=== First run: no user stored, guide not seen");
        show(launchSplash(), 0);
        Activity guide = AppTestSupport.launch(AppTestSupport.awaitStarted()).get();
        show(guide, 1500);
        tap(guide, R.id.guidance_start_view);
        Activity login = AppTestSupport.launch(AppTestSupport.awaitStarted()).get();
        show(login, 1500);
        tap(login, R.id.use_phone_login_view);
        Activity phoneLogin = AppTestSupport.launch(AppTestSupport.awaitStarted()).get();
        String phone = "13900000001";
        type(phoneLogin, "phone", phone);
        tap(phoneLogin, R.id.get_security_code_view);
        // The user reads the code from the SMS; here the server stand-in's log holds it.
        AppTestSupport.waitUntil(() -> server.getLastSmsCode(phone) != null);
        type(phoneLogin, "code", server.getLastSmsCode(phone));
        show(phoneLogin, 500);
        tap(phoneLogin, R.id.login_view);
        show(AppTestSupport.launch(AppTestSupport.awaitStarted()).get(), 3000);

        System.out.println("=== Second run: the signed-in user starts the app again");
        AppTestSupport.newProcess();
        show(launchSplash(), 0);
        show(AppTestSupport.launch(AppTestSupport.awaitStarted()).get(), 3000);
        System.out.println("PNGs in " + out);
        server.stop();
    }

    private static void tap(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        System.out.println("(tap \"" + view.getText() + "\")");
        view.performClick();
    }

    private static void type(Activity screen, String tag, String text) {
        System.out.println("(type " + tag + ": " + text + ")");
        ((EditText) screen.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    /** Launches the splash as the launcher does and waits until its promotion image shows (or it has moved on). */
    private static Activity launchSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        final ImageView image = splash.findViewById(R.id.id_splash_image_view);
        AppTestSupport.waitUntil(() -> (image.getTag() instanceof Request && ((Request) image.getTag()).isComplete())
                || splash.isFinishing());
        return splash;
    }

    /** Lets the main looper, its clock and the network go on for a while (images, lists). */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the screen settle, then prints its title and visible texts and saves it as a PNG. */
    private void show(Activity activity, long settleMillis) throws Exception {
        settle(settleMillis);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A first draw starts the drawables' transitions (an image fading in), which then run their course.
        decor.draw(new Canvas(bitmap));
        settle(400);
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        TextView title = activity.findViewById(R.id.center_text);
        String name = screenName(activity);
        System.out.println("--- " + name + ": " + (title != null && title.isShown() ? title.getText() : activity.getTitle()));
        for (String text : texts) {
            System.out.println("    " + text);
        }
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File png = new File(out, String.format("%02d-%s.png", ++screens, name));
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("    -> " + png.getName());
    }

    /** The activity's class, and the model file it shows when its intent names one (e.g. ModelActivity-guidance). */
    private static String screenName(Activity activity) {
        Intent intent = activity.getIntent();
        int file = intent.getIntExtra("FILENAMEMODEL", -1);
        String model = file != -1 ? activity.getResources().getResourceEntryName(file) : intent.getStringExtra("FILERAWNAMEMODEL");
        return activity.getClass().getSimpleName() + (model == null ? "" : "-" + model);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The build directory (target/, or the one -DbuildDir names): the folder above test-classes. */
    private static File buildDir() throws Exception {
        URL config = StartExample.class.getClassLoader().getResource("com/android/tools/test_config.properties");
        if (config == null || !"file".equals(config.getProtocol())) {
            return new File("target");
        }
        return new File(config.toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }
}
