/*
 * Reads a whole asset file into one string, decoding it as UTF-8; a missing file surfaces as the
 * IOException from opening it.
 */
package com.mellabex.encription;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetsFileReader implements AssetsFileReaderInterface {
    private final Context mContext;

    public AssetsFileReader(final Context context) {
        mContext = context;
    }

    @Override
    public String ReadFile(final String fileName) throws IOException {
        final InputStream inputStream = mContext.getAssets().open(fileName);

        final Scanner scanner = new Scanner(inputStream, "UTF-8");
        // The \A delimiter matches only at the start of input, so next() returns the entire stream
        // as one token; an empty file makes next() throw NoSuchElementException.
        final String text = scanner.useDelimiter("\\A").next();
        scanner.close();

        return text;
    }
}
