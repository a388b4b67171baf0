/*
 * Finds a font's full name by walking the sfnt table directory to the name table and then its
 * records for name id 4. A record from the Unicode (0) or Windows (3) platform is decoded as
 * UTF-16BE and returned at once. Otherwise the first Macintosh record with encoding 0 is used,
 * read as ISO-8859-1. With no name table or no matching record, the name stays empty.
 */
package com.renvilix.projectlife.utils.FontFileReader;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the full font name (name table, name id 4) of a TrueType or CFF OpenType file.
 */
public class FontFileReader {
    private String mFullName = "";

    public static FontFileReader readTTF(String path) throws IOException {
        FontFileReader reader = new FontFileReader();
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            int version = f.readInt();
            if (version != 0x00010000 && version != 0x4F54544F /* OTTO */ && version != 0x74727565 /* true */) {
                throw new IOException("Not a TrueType or OpenType font");
            }
            int numTables = f.readUnsignedShort();
            // Skips the three binary-search fields of the directory header.
            f.skipBytes(6);
            long nameOffset = -1;
            for (int i = 0; i < numTables; i++) {
                byte[] tag = new byte[4];
                f.readFully(tag);
                // Each table record is tag, checksum, offset and length; only the tag and the
                // offset are kept.
                f.skipBytes(4);
                long offset = f.readInt() & 0xFFFFFFFFL;
                f.skipBytes(4);
                if ("name".equals(new String(tag, StandardCharsets.US_ASCII))) {
                    nameOffset = offset;
                }
            }
            if (nameOffset < 0) {
                return reader;
            }
            f.seek(nameOffset);
            // Name table header: the format is skipped, then come the record count and the offset
            // of the string storage from the table start.
            f.skipBytes(2);
            int count = f.readUnsignedShort();
            int stringOffset = f.readUnsignedShort();
            String macName = null;
            for (int i = 0; i < count; i++) {
                int platform = f.readUnsignedShort();
                int encoding = f.readUnsignedShort();
                f.skipBytes(2);
                int nameId = f.readUnsignedShort();
                int length = f.readUnsignedShort();
                int offset = f.readUnsignedShort();
                if (nameId != 4) {
                    continue;
                }
                // The string lies elsewhere in the file, so the read position is saved and then
                // restored to carry on with the next record.
                long back = f.getFilePointer();
                byte[] data = new byte[length];
                f.seek(nameOffset + stringOffset + offset);
                f.readFully(data);
                f.seek(back);
                if (platform == 3 || platform == 0) {
                    reader.mFullName = new String(data, StandardCharsets.UTF_16BE);
                    return reader;
                } else if (platform == 1 && encoding == 0 && macName == null) {
                    macName = new String(data, StandardCharsets.ISO_8859_1);
                }
            }
            if (macName != null) {
                reader.mFullName = macName;
            }
        }
        return reader;
    }

    public String getFullName() {
        return mFullName;
    }
}
