/*
 * Replacement for the APK-expansion zip reader: entries of a later file (patch) win over the main one.
 * java.util.zip does the reading.
 */
package com.android.vending.expansion.zipfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final List<File> mFiles;

    public ZipResourceFile(List<File> files) {
        mFiles = files;
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        for (int i = mFiles.size() - 1; i >= 0; i--) {
            try (ZipFile zip = new ZipFile(mFiles.get(i))) {
                ZipEntry e = zip.getEntry(assetPath);
                if (e != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = zip.getInputStream(e)) {
                        byte[] buf = new byte[16384];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    return new ByteArrayInputStream(out.toByteArray());
                }
            }
        }
        // A missing entry throws here, where the library's getInputStream returns null.
        throw new IOException("No entry " + assetPath);
    }
}
