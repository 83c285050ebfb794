/*
 * Lists the entries of one directory as full path strings.
 */
package app.util;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {
    private static final String TAG = "JNP__" + FileUtils.class.getSimpleName();;

    /**
     * Returns an empty list when the path is missing or cannot be listed. Entries come back as
     * "<path>/<name>" in the order File.list gives them and include subfolders as well as files.
     */
    public static ArrayList<String> listFiles(String pathName) {
        ArrayList<String> mFiles = new ArrayList<>();
        File f = new File(pathName);
        String file[] = null;
        if (f.exists()) {
            file = f.list();
        }

        if (file != null) {
            for (int i = 0; i < file.length; i++) {
                mFiles.add(f.getPath() + "/" + file[i]);
            }
        }
        return mFiles;
    }

}
