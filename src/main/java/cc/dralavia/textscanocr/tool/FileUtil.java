/*
 * Keeps each saved scan as a UTF-8 text file in an ocr folder under the app's files directory,
 * named by its creation time in milliseconds plus .txt. SaveTextFile picks a free name, writes
 * through SaveTextItem and reads the file back with readItem, which also turns the name into the
 * shown date. getOcrListData reads every file the same way. Read and write failures are rethrown
 * unchecked.
 */
package cc.dralavia.textscanocr.tool;

import android.content.Context;

import cc.dralavia.textscanocr.bean.ocrItemdata;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Saved scans are UTF-8 text files in the app's own storage, each named by the time it was made,
 * so sorting the names backwards lists the newest first.
 */
public class FileUtil {

    /** The one picture that the camera screen writes and recognition reads. */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    private static File getOcrDir(Context context) {
        File dir = new File(context.getFilesDir(), "ocr");
        // Creating the folder first means listFiles gets a directory, so it does not hand null to
        // the sort.
        dir.mkdirs();
        return dir;
    }

    public static List<ocrItemdata> getOcrListData(Context context) {
        File[] files = getOcrDir(context).listFiles();
        // Reverse order of the path strings puts 1001.txt before 1000.txt, so the newest comes
        // first while names have equal digit counts.
        Arrays.sort(files, Collections.reverseOrder());
        List<ocrItemdata> data = new ArrayList<>();
        for (File file : files) {
            data.add(readItem(file));
        }
        return data;
    }

    public static ocrItemdata SaveTextFile(Context context, String text) {
        File dir = getOcrDir(context);
        long time = System.currentTimeMillis();
        File file;
        // Two saves in the same millisecond get 5000.txt and 5001.txt rather than one overwriting
        // the other.
        while ((file = new File(dir, time + ".txt")).exists()) {
            time++;
        }
        SaveTextItem(file.getAbsolutePath(), text);
        return readItem(file);
    }

    public static void SaveTextItem(String path, String text) {
        try {
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    private static ocrItemdata readItem(File file) {
        ocrItemdata item = new ocrItemdata();
        try {
            item.setContent(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The name must be digits plus .txt, or parseLong throws.
        long time = Long.parseLong(file.getName().replace(".txt", ""));
        item.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
        item.setPath(file.getAbsolutePath());
        return item;
    }
}
