/*
 * Shows one web page in a WebView with JavaScript and DOM storage turned on, and loads its URL
 * lazily. The URL and page index arrive as arguments in onCreate. The page at index 0 loads as
 * soon as its view exists, while any other index waits until setUserVisibleHint reports it
 * visible. firstTimeFetch makes sure that deferred load happens only once. A progress bar is shown
 * when the view is set up and hidden by the WebViewClient when a page finishes.
 */
package com.mellabex.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.mellabex.R
import com.mellabex.utils.Log

class AnalyticsWebViewFragment : Fragment() {

    private val ARG_URL = "url"
    var url: String = ""
    internal var firstTimeFetch = true
    internal var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments are missing, the defaults stay in place, and position 0 means the page
        // loads in onViewCreated.
        arguments?.let {
            url = it.getString(ARG_URL, "")
            position = it.getInt("position", 0)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Index 0 is left out because onViewCreated already loaded it. loadUrl calls requireView,
        // so this path needs the view to exist when the visible hint arrives.
        if (isVisibleToUser && position > 0 && firstTimeFetch) {
            firstTimeFetch = false
            loadUrl(url)

        }
    }

    private fun loadUrl(url: String) {
        requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var webSettings=requireView().findViewById<WebView>(R.id.webView).settings
        webSettings.domStorageEnabled=true
        webSettings.javaScriptEnabled=true

        requireView().findViewById<ProgressBar>(R.id.pbWebPageLoader).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()

        if (this.position == 0) {

            requireView().findViewById<WebView>(R.id.webView).loadUrl(this.url)
        }
        requireView().findViewById<WebView>(R.id.webView).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->

        }




        // This anonymous client replaces the plain WebViewClient set above, and it is the one that
        // hides the loader.
        requireView().findViewById<WebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // requireView throws once the fragment's view is gone. The catch swallows that, so
                // a page that finishes after the view is destroyed does not propagate an
                // exception.
                try {
                    if(requireView().findViewById<ProgressBar>(R.id.pbWebPageLoader)!=null)
                        requireView().findViewById<ProgressBar>(R.id.pbWebPageLoader).visibility = View.INVISIBLE

                }
                catch (exception:Exception){

                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.i("url","url = $url")

            }

        });
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {

        super.onPause()
    }

    override fun onDestroy() {

        super.onDestroy()
    }
}
