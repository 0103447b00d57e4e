/*
 * Shows a web page in a WebView, with a toolbar title taken from the launching intent, a progress
 * bar until the page finishes, and downloads handed to the system DownloadManager. onCreate reads
 * the "url" and "title" extras and configures the WebView's settings. It then exposes a
 * JavaScriptInterface named "Android" to page script, loads the URL and installs a client that
 * hides the progress bar. Download requests raised by the page are queued with the page's cookies,
 * and jsCallFinished only logs what it receives.
 */
package com.mellabex.activities

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.mellabex.R
import com.mellabex.encription.jsevaluator.JavaScriptInterface
import com.mellabex.encription.jsevaluator.interfaces.CallJavaResultInterface
import com.mellabex.utils.Log

class WebviewActivity : FuguBaseActivity(), CallJavaResultInterface {
    private fun shouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        if (uri.scheme == "blob") {
            // drop the "blob:" prefix
            findViewById<WebView>(R.id.webView).loadUrl(uri.toString().substring(5))
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setSupportActionBar(findViewById<Toolbar>(R.id.my_toolbar))
        val url = intent.getStringExtra("url")
        // The "title" extra is required: if it is absent, the !! throws and the activity fails to
        // start; "url" is likewise forced non-null when it is loaded.
        val title = intent.getStringExtra("title")!!
        setToolbar(findViewById(R.id.my_toolbar), title)
        findViewById<Toolbar>(R.id.my_toolbar).setNavigationOnClickListener { onBackPressed()}
        val progressBar = findViewById<ProgressBar>(R.id.pbWebPageLoader)
        // The bar stays visible from here until onPageFinished hides it.
        progressBar?.visibility = View.VISIBLE
        val webView = findViewById<WebView>(R.id.webView)
        webView?.settings?.domStorageEnabled = true

        val settings = webView?.settings
        settings?.javaScriptEnabled = true

        settings?.setAppCachePath(applicationContext.cacheDir.absolutePath)
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.databaseEnabled = true
        settings?.domStorageEnabled = true

        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true

        // Page script reaches this object as window.Android, and the activity itself is passed to
        // it.
        webView?.addJavascriptInterface(JavaScriptInterface(this), "Android")
        settings?.pluginState = WebSettings.PluginState.ON
        webView?.webViewClient = WebViewClient()
        webView?.loadUrl(url!!)
        // loadUrl returns before the page loads, so this client, which replaces the plain one set
        // above, receives the page's callbacks.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                try {
                    // Any exception while hiding the bar is swallowed, so this callback never
                    // fails.
                    if (findViewById<ProgressBar>(R.id.pbWebPageLoader) != null) {
                        findViewById<ProgressBar>(R.id.pbWebPageLoader).visibility = View.INVISIBLE
                    }
                } catch (e: Exception) {

                }

            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // On API 21 and above this block is skipped, and the decision goes straight to the
                // default WebViewClient behaviour.
                if (Build.VERSION.SDK_INT < 21) {
                    val uri = Uri.parse(url)
                    if (uri.scheme == "blob") {
                        webView?.loadUrl(request.toString().substring(5))
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

        }

        webView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String, s1: String?, contentDisposition: String?, mimetype: String?, l: Long) {
                Log.v("TAG", "url = $url")
                val source = Uri.parse(url)

                try {
                    val request = DownloadManager.Request(
                            if (!(url.startsWith("http://") || url.startsWith("https://"))) Uri.parse("http://$url") else source)
                    request.setMimeType(mimetype)
                    // The cookies the WebView holds for this URL and its user agent (the second
                    // listener argument) are copied, so the download is made with the same session
                    // as the page.
                    val cookies = CookieManager.getInstance().getCookie(url)
                    request.addRequestHeader("cookie", cookies)
                    request.addRequestHeader("User-Agent", s1)
                    request.setDescription("Downloading file...")
                    // The file name is guessed from the URL, Content-Disposition and MIME type,
                    // and the same name is used for the notification title and the file in the
                    // public Downloads folder.
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                    request.allowScanningByMediaScanner()
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype))

                    val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    dm.enqueue(request)
                    Toast.makeText(applicationContext, "Downloading File",
                            Toast.LENGTH_LONG).show()
                } catch (ignored: Exception) {

                }

            }
        })

    }


    /** What the page's script hands back through the "Android" interface. */
    override fun jsCallFinished(functionName: String?, methodName: Int?) {
        // Only the first argument is logged; the second is ignored.
        Log.v("TAG", "page result = $functionName")
    }

    /**
     * These lifecycle overrides only defer to the superclass.
     */
    override fun onResume() {

        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
