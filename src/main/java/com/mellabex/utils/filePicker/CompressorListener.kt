package com.mellabex.utils.filePicker

import com.mellabex.utils.filePicker.filter.entity.ImageFile
import java.io.File

/**
 * From Compressor, finalPath is compressedFile's absolute path, sent after the write.
 */
interface CompressorListener {
    /** imageInfo holds the compressed image's width and height. */
    fun onImageCompressed(compressedFile: File, finalPath: String, actualFileParam: ImageFile, imageInfo: ArrayList<Int>)
}
