/*
 * Appends a list of log entries to a text file under the app's files directory on a background
 * thread, then clears the stored entries and passes the file path to an upload task.
 * doInBackground sets both lateinit paths before writeFile runs, and writeFile creates the
 * directory and file once per task instance. Each write adds a newline followed by the whole list
 * as one JSON array. On success, onPostExecute deletes the stored entries through Logger, clears
 * its uploading flag and calls execute on a new UploadLogFile with the file path.
 */
package com.mellabex.utils.filelogger

import android.content.Context
import android.os.AsyncTask

import com.mellabex.utils.Log
import com.google.gson.Gson

import java.io.File
import java.io.FileWriter
import java.util.concurrent.CopyOnWriteArrayList

class FileWriterTask(var context: Context) : AsyncTask<CopyOnWriteArrayList<LoggerObj>, Void, Boolean>() {

    private val KEY = "/logs"
    lateinit var  mLogPath: String
    lateinit var  mFilePath: String
    private val fileName = File.separator + "logs.txt"
    @Volatile
    private var mLogDirIsCreated = false


    /**
     * Only the first list argument is written, and a null first argument throws.
     */
    override fun doInBackground(vararg params: CopyOnWriteArrayList<LoggerObj>?): Boolean {
        mLogPath = context.filesDir.path + KEY
        mFilePath = mLogPath + fileName
        Log.e(KEY, "logFile path -> " + mLogPath)
        return writeFile(params[0]!!)
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        // A null result would throw here; on false nothing is deleted and the uploading flag is
        // left as it was.
        if (result!!) {
            Logger.deleteData()
            Logger.setFileUploading(false)
            val uploadLogs = UploadLogFile()
            uploadLogs.execute(mFilePath)
        }

    }

    @Synchronized
    fun writeFile(log: CopyOnWriteArrayList<LoggerObj>): Boolean {
        // This sits outside the try, so directory or file creation errors propagate instead of
        // returning false, and calling writeFile before doInBackground has set the paths throws.
        assertInit()
        var success = true
        try {
            Log.e(KEY, "logFile path = " + mFilePath)
            val fw = FileWriter(mFilePath, true) //the true will append the new data
            fw.append("\n").append(Gson().toJson(log))//appends the string to the file
            fw.flush()
            fw.close()
        } catch (ioe: Exception) {
            ioe.printStackTrace()
            success = false
        }
        return success
    }

    private fun assertInit() {
        if (!mLogDirIsCreated) {
            createPaperDir()
            // The flag is set only after creation succeeds, so a throw leaves it false and the
            // next call tries again.
            mLogDirIsCreated = true
        }
    }

    private fun createPaperDir() {
        if (!(File(mLogPath).exists())) {
            if (!File(mLogPath).mkdirs()) {
                throw RuntimeException("Couldn't create Log dir: " + mLogPath)
            }
        }
        createFile()
    }

    private fun createFile() {
        if (!(File(mFilePath).exists())) {
            if (!File(mFilePath).createNewFile()) {
                throw RuntimeException("Couldn't create Log file: " + mFilePath)
            }
        }
    }

    private fun deleteFile() {
        mLogPath
    }


}
