/*
 * Records microphone audio to a timestamped AAC file in the public Music directory and reports the
 * result to a RecordingListener. startRecording first checks the storage and audio permissions. If
 * they are missing, it requests them through EasyPermissions and returns, and onPermissionsGranted
 * calls it again, so the host activity must forward permission results to
 * onRequestPermissionsResult. The isRecordStarted flag, shared by start, stop and cancel, tells
 * whether a recorder exists to stop. stopRecording passes the file path and size to the listener,
 * while cancelRecording stops and releases the recorder without telling the listener.
 */
package com.sydedex.record

import android.Manifest
import android.app.Activity
import android.media.MediaRecorder
import android.os.Environment
import android.util.Log
import com.mellabex.R
import com.mellabex.utils.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The activity is used for the permission checks, the rationale text and the settings dialog.
 */
class RecordingUtil(var activity: Activity, var recordingListener: RecordingListener) :
        EasyPermissions.PermissionCallbacks {

    val TAG = "MediaRecording"
    var isRecordStarted: Boolean = false
    /**
     * Reading either lateinit field before startRecording assigns it throws, so stop and cancel
     * touch them only while isRecordStarted is true.
     */
    lateinit var audiofile: File
    lateinit var recorder: MediaRecorder

    @Throws(IOException::class)
    fun startRecording() {

        if (hasPermission()) {
            try {
                // The name has one-second resolution, so two recordings started within the same
                // second get the same file name.
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())

                //set file Name
                try {
                    // Only the path is built here; nothing is written until the recorder is
                    // prepared and started.
                    val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    audiofile = File(storageDir.absolutePath + "/" + "AUD_" + timeStamp + ".aac")
                } catch (e: IOException) {
                    Log.e(TAG, "external storage access error")
                    return
                }

                // Set before the recorder exists so stop and cancel try to stop it; a failed
                // prepare or start sets it back in the catch below.
                isRecordStarted = true

                recorder = MediaRecorder()
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                // ADTS framing wraps the raw AAC stream in its own frame headers, so the file
                // plays without an MP4 container and matches the .aac extension.
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recorder.setOutputFile(audiofile.absolutePath)
                recorder.prepare()
                recorder.start()
            }catch (e : Exception){
                e.printStackTrace()
                // The recorder that failed is released and the listener told.
                isRecordStarted = false
                // The check is needed because, on the first call, recorder is still unset if
                // MediaRecorder() itself threw.
                if (::recorder.isInitialized) recorder.release()
                recordingListener.onRecordFileError()
            }
        }
    }

    fun stopRecording() {
        try {
            if (isRecordStarted) {
                // Stopping very soon after start throws a RuntimeException; the recorder is still
                // released and the flag cleared, and the catch then skips the listener.
                try {
                    recorder.stop()
                } finally {
                    recorder.release()
                    isRecordStarted = false
                }
                if (audiofile != null) {
                    // The size is the length in bytes of the finished file after the recorder has
                    // been released.
                    recordingListener.onRecordedFile(audiofile.absolutePath, audiofile.length())

                } else {
                    recordingListener.onRecordFileError()
                }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    fun cancelRecording() {
        if (isRecordStarted) {
            try {
                // The recorder is released in finally even when stop throws, and here the
                // exception is only printed.
                recorder.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } finally {
                recorder.release()
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // startRecording checks the permissions again before recording, so this call starts the
        // recording the user asked for before the prompt appeared.
        startRecording()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only for a permanent denial, because the system no longer
        // shows its prompt then; otherwise nothing happens and a later startRecording asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            AppSettingsDialog.Builder(activity).setIsManageStoragePermission(0).build().show()
        }
    }

    private fun hasPermission(): Boolean {
        // All three permissions must be held. Otherwise all three are requested and false is
        // returned, and recording starts later through onPermissionsGranted with the request code
        // given here.
        return if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            true
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.vw_rationale_storage),
                    123
                    , Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

            false
        }
    }
}
