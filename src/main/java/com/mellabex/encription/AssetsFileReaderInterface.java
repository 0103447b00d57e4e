/*
 * Contract for reading a named asset file into one string.
 */
package com.mellabex.encription;

import java.io.IOException;

public interface AssetsFileReaderInterface {
    String ReadFile(final String fileName) throws IOException;
}
