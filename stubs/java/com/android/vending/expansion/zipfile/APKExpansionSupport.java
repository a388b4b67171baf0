/*
 * Replacement for the APK-expansion zip helper: finds main.<version>.<package>.obb and
 * patch.<version>.<package>.obb in the app's obb folder.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        File obbDir = ctx.getObbDir();
        String pkg = ctx.getPackageName();
        List<File> files = new ArrayList<>();
        File main = new File(obbDir, "main." + mainVersion + "." + pkg + ".obb");
        File patch = new File(obbDir, "patch." + patchVersion + "." + pkg + ".obb");
        // Unlike the library, a main or patch version of 0 or less is not skipped here.
        if (main.isFile()) files.add(main);
        if (patch.isFile()) files.add(patch);
        return files.isEmpty() ? null : new ZipResourceFile(files);
    }
}
