/*
 * Holds scaling bounds, quality, format and an optional listener set through chainable setters
 * (defaults 1024×1024, 80, JPEG); compressToFile then decodes, scales, writes and reports on the
 * calling thread.
 */
package com.mellabex.utils.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.mellabex.utils.filePicker.CompressorListener
import com.mellabex.utils.filePicker.filter.entity.ImageFile
import java.io.File

/**
 * Scales an image down to fit the bounds and writes it in the chosen format and quality to the
 * image's destination path, then tells the listener.
 */
class Compressor {
    private var maxWidth = 1024f
    private var maxHeight = 1024f
    private var quality = 80
    private var format = Bitmap.CompressFormat.JPEG
    private var listener: CompressorListener? = null

    fun setMaxWidth(width: Float) = apply { maxWidth = width }
    fun setMaxHeight(height: Float) = apply { maxHeight = height }
    fun setQuality(quality: Int) = apply { this.quality = quality }
    fun setCompressFormat(format: Bitmap.CompressFormat) = apply { this.format = format }
    fun setListener(listener: CompressorListener) = apply { this.listener = listener }

    fun compressToFile(context: Context, file: File, imageFile: ImageFile) {
        val source = BitmapFactory.decodeFile(file.absolutePath) ?: throw IllegalArgumentException("not an image: $file")
        // Never enlarges: 4000×3000 within 1024×1024 gives min(1, 0.256, 0.341) = 0.256, so
        // 1024×768.
        val scale = minOf(1f, maxWidth / source.width, maxHeight / source.height)
        // maxOf(1, …) keeps each side at least one pixel for very thin images.
        val bitmap = Bitmap.createScaledBitmap(source, maxOf(1, (source.width * scale).toInt()), maxOf(1, (source.height * scale).toInt()), true)
        // An empty destinationPath falls back to a file of the same name in the cache folder.
        val target = File(imageFile.destinationPath.ifEmpty { File(context.cacheDir, file.name).absolutePath })
        target.parentFile?.mkdirs()
        target.outputStream().use { bitmap.compress(format, quality, it) }
        // The listener gets the written file and its final width and height.
        listener?.onImageCompressed(target, target.absolutePath, imageFile, arrayListOf(bitmap.width, bitmap.height))
    }
}
