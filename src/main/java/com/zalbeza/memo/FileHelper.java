package com.zalbeza.memo;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the memo folder on the external storage: data.txt (the exported deadlines) and
 * dblistmemo (the database backup written by settingActivity).
 */
public class FileHelper {

    private static File memoFile(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/memo", name);
    }

    // scrive il testo in memo/data.txt, creando la cartella se manca
    public static boolean saveToFile(String data) {
        File file = memoFile("data.txt");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data.getBytes());
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteFileTxt() {
        memoFile("data.txt").delete();
    }

    public void deleteFileDb() {
        memoFile("dblistmemo").delete();
    }
}
