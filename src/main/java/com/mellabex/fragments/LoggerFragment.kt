/*
 * Fills a single text view in one of two ways: with a listing of every file under the app's data
 * folder, or with the logger's recorded entries followed by the log file's text.
 */
package com.mellabex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.GsonBuilder
import com.mellabex.R
import com.mellabex.utils.filelogger.Logger
import java.io.File

/**
 * The diagnostic logs: type 1 the recorded entries and the log file, type 2 the app's data
 * folder.
 */
class LoggerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_logger, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dataDir = requireContext().filesDir
        view.findViewById<TextView>(R.id.tvLogs).text = if (arguments?.getInt("type") == 2) {
            dataDir.parentFile!!.walkTopDown().filter { it.isFile }.joinToString("\n") { "${it.relativeTo(dataDir.parentFile!!)}  ${it.length()} B" }
        } else {
            val file = File(dataDir, "logs" + File.separator + "logs.txt")
            // The entries are printed as indented JSON, and the file's text follows after a blank
            // line only when the file exists.
            GsonBuilder().setPrettyPrinting().create().toJson(Logger.getData()) +
                    (if (file.exists()) "\n\n" + file.readText() else "")
        }
    }
}
