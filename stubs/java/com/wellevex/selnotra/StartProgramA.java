package com.wellevex.selnotra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.stubs.Server;
import com.wellevex.selnotra.ui.activity.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start of program A, as the host does it: App (the manifest's Application, which Robolectric
 * creates) and the launcher activity MainView, with the account service stand-in running where the
 * app's setting ellalin_api_base_url points (127.0.0.1). Once the splash is over it saves the first
 * screen as app/target/program-a.png and prints its visible text.
 * mvn -B -o test -Dtest=StartProgramA -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramA {

    @Test
    public void start() throws Exception {
        Server.start();
        Activity main = Robolectric.buildActivity(MainView.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/program-a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        visibleText(decor, texts);
        System.out.println("program A, first screen (" + png.getAbsolutePath() + "):");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void visibleText(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
