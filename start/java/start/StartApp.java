package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import ie.dalmetix.AppDriver;

/**
 * The start command (not a test; the test command doesn't run it): starts the replacement server,
 * launches the manifest's launcher activity with the manifest's Application under Robolectric,
 * runs the app until it settles, and prints each screen it reaches with the texts it shows.
 * It then starts the launcher again, as a second run. With -Drobolectric.graphicsMode=NATIVE
 * (where Robolectric's native graphics exist) it saves a PNG of each screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        Activity first = driver.launch();
        show("first run", first);
        Activity second = new AppDriver().launch();
        show("second run", second);
    }

    private static void show(String run, Activity activity) throws Exception {
        System.out.println("=== " + run + ": " + activity.getClass().getName());
        for (String text : AppDriver.texts(activity)) System.out.println("  " + text);
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.dir", "target/start"));
        dir.mkdirs();
        File png = new File(dir, run.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png);
    }
}
