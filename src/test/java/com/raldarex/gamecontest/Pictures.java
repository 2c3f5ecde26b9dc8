package com.raldarex.gamecontest;

import android.graphics.Bitmap;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test setup: a small one-colour PNG file, as the photo picker hands over. */
public class Pictures {
    public static String png(TemporaryFolder tmp, int color) throws IOException {
        File f = tmp.newFile();
        // 40x30 is under MAX_SIDE, so getSmallBitmap keeps sample size 1 on it.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the colour decodes back exactly.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
