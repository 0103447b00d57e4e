/*
 * Keeps log entries in a Paper book named "logs", adding each new entry by reading the stored
 * list, appending to it and writing the whole list back. Helper methods build entries for API
 * calls and connection events and send them through saveData. While the uploading flag is set,
 * saveData collects entries in an in-memory holding list instead, and clearing the flag moves them
 * into the loggerObj field rather than into storage. deleteData records the current time as the
 * last upload before it removes the stored list.
 */
package com.mellabex.utils.filelogger

import android.text.TextUtils

import com.google.gson.Gson

import io.paperdb.Paper

import java.io.File
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

object Logger {

    private const val LOGGER_KEY = "logger_data"
    private var  loggerObj: CopyOnWriteArrayList<LoggerObj> = CopyOnWriteArrayList<LoggerObj>()
    private var tempLoggerObj: CopyOnWriteArrayList<LoggerObj> = CopyOnWriteArrayList<LoggerObj>()
    private var fileUploading = false
    private const val LAST_LOGGER_UPLOAD = "last_log_uploaded"

    // While the log file is being written, new entries wait in the holding list.
    @Synchronized
    fun saveData(logger: LoggerObj) {
        if (fileUploading) {
            tempLoggerObj.add(logger)
            return
        }
        // The default gives an empty list when nothing is stored yet.
        val entries = Paper.book("logs").read(LOGGER_KEY, CopyOnWriteArrayList<LoggerObj>())!!
        entries.add(logger)
        saveAllData(entries)
    }

    fun fileSize(): Boolean {
        val f = File(Paper.book("logs").getPath(LOGGER_KEY))
        // Size in whole kilobytes; only over 3072 returns true, e.g. 3,146,752 bytes is 3073 KB.
        val file_size = f.length() / 1024
        if (file_size > 3072) {
            return true
        }
        return false
    }

    fun getData(): CopyOnWriteArrayList<LoggerObj> {
        try {
            // A successful read also replaces the loggerObj field, while any exception drops the
            // stored key and returns an empty list.
            loggerObj = Paper.book("logs").read<CopyOnWriteArrayList<LoggerObj>>(LOGGER_KEY)
            return loggerObj
        } catch (e: Exception) {
            Paper.book("logs").delete(LOGGER_KEY)
            return CopyOnWriteArrayList()
        }
    }

    fun saveAllData(loggerObj: CopyOnWriteArrayList<LoggerObj>) {
        try {
            // Failures are printed and swallowed, so callers can't tell that a write was lost.
            Paper.book("logs").write(LOGGER_KEY, loggerObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteData() {
        updateLogSend()
        Paper.book("logs").delete(LOGGER_KEY)
    }

    fun updateLogSend() {
        Paper.book("logs").write(LAST_LOGGER_UPLOAD, System.currentTimeMillis())
    }

    fun getLastUploadedTime(): Long {
        // -1 means no upload time has been recorded.
        return Paper.book("logs").read(LAST_LOGGER_UPLOAD, -1L)
    }

    fun apiRequest(endPoint: String, message: String) {
        saveData(LoggerObj(Date(), endPoint, message))
    }

    /** Logs a request's parameters as JSON, leaving out the access token. */
    fun apiRequest(endPoint: String, params: Map<String, *>) {
        apiRequest(endPoint, Gson().toJson(params.filterKeys { it != "access_token" }))
    }

    fun apiResponse(endPoint: String, message: String) {
        // An empty message is stored as a fixed success text.
        val tempMessage = if (TextUtils.isEmpty(message))
            "Api sucess"
        else
            message
        saveData(LoggerObj(Date(), endPoint, tempMessage))
    }

    fun apiFailed(endPoint: String, message: String) {
        saveData(LoggerObj(Date(), endPoint, message))
    }

    fun fayeConnected(fayeUrl: String) {
        saveData(LoggerObj(Date(), fayeUrl, "Faye connecting..."))
    }

    fun fayeSubscribed(channelID: String) {
        // Channel events store an empty url.
        saveData(LoggerObj(Date(), "", "Faye subscribe: $channelID"))
    }

    fun fayeUnsubscribed(channelID: String) {
        saveData(LoggerObj(Date(), "", "Faye unsubscribe: $channelID"))
    }

    fun fayeDisconnected() {
        saveData(LoggerObj(Date(), "", "Faye Disconnecting..."))
    }

    fun fayeError() {
        saveData(LoggerObj(Date(), "", "Error in faye connection"))
    }

    fun setFileUploading(flag: Boolean) {
        fileUploading = flag
        if (!flag) {
            if (tempLoggerObj.size > 0) {
                loggerObj.addAll(tempLoggerObj)
                tempLoggerObj.clear()
            }
        }
    }

}
