/*
 * Holds the helpers that both start runs use. show prints a screen and can also draw it to a PNG.
 * saveStorage and restoreStorage copy the app's data folder to and from DIR/storage through copy.
 * The first run must call saveStorage after its screens and the later run must call restoreStorage
 * before launching, or the later run starts from empty storage.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import ie.dalmetix.AppDriver;

/**
 * Shared part of the start command (StartFirstRun, then StartLaterRun, each in a JVM of its own
 * as a device process is): prints each screen reached with the texts it shows, saves a PNG of it
 * where Robolectric's native graphics run (-Drobolectric.graphicsMode=NATIVE), and keeps the app's
 * storage between the two runs as a device does.
 */
abstract class StartRun {

    /**
     * The start.dir system property picks the output folder, and target/start is used when it is
     * unset.
     */
    static final File DIR = new File(System.getProperty("start.dir", "target/start"));
    private static final File STORAGE = new File(DIR, "storage");

    static void show(String run, Activity activity) throws IOException {
        System.out.println("=== " + run + ": " + activity.getClass().getName());
        for (String text : AppDriver.texts(activity)) System.out.println("  " + text);
        // Without native graphics only the texts are printed.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        DIR.mkdirs();
        // Spaces become dashes, so "first run, after onboarding" is saved as
        // first-run,-after-onboarding.png.
        File png = new File(DIR, run.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png);
    }

    /** The app's data folder, the same one Robolectric gives the app (no app is created for it). */
    static Path dataDir() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("com.renvolia.newstalk-dataDir");
    }

    /** Keeps the app's storage (settings, databases, files) for the next run. */
    static void saveStorage() throws IOException {
        copy(dataDir(), STORAGE.toPath());
    }

    /** Puts back the storage that the previous run kept, as a restarted device process finds it;
     *  called before the app is created (the later run's application is created lazily). */
    static void restoreStorage() throws IOException {
        // Nothing is restored when no earlier run saved storage, so the later run then starts
        // empty.
        if (STORAGE.isDirectory()) copy(STORAGE.toPath(), dataDir());
    }

    private static void copy(Path from, Path to) throws IOException {
        // The target is cleared first only when it lies under DIR. A save therefore drops stale
        // saved files, while a restore into the data folder overwrites files and leaves any extra
        // ones in place.
        if (Files.exists(to) && to.startsWith(DIR.toPath())) {
            try (Stream<Path> s = Files.walk(to)) {
                // Reverse order deletes children before their folders, since a folder must be
                // empty to be deleted.
                for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
            }
        }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // The relative part is resolved as a string, which keeps the same layout under the
                // target.
                Path t = to.resolve(from.relativize(p).toString());
                // Files.walk gives a folder before its contents, so each folder exists before its
                // files are copied.
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
