/*
 * Turns AES encryption and decryption into asynchronous calls. The crypto-js sources are read from
 * assets once and kept as one string, which is placed in front of every request sent to a single
 * WebView. evaluate gives each request a new id in pending. The script reports the result or the
 * error back under that id. jsCallFinished then removes the entry and hands the value to the
 * stored callback, so each callback fires at most once.
 */
package com.mellabex.encription;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.webkit.WebView;

import com.mellabex.encription.jsevaluator.HandlerWrapper;
import com.mellabex.encription.jsevaluator.JavaScriptInterface;
import com.mellabex.encription.jsevaluator.JsCallbackData;
import com.mellabex.encription.jsevaluator.JsFunctionCallFormatter;
import com.mellabex.encription.jsevaluator.interfaces.CallJavaResultInterface;

import java.io.IOException;

/**
 * Encrypts and decrypts (AES with a passphrase) by running the crypto-js library, kept in the
 * app's assets, in a WebView; each result comes back through JavaScriptInterface to its callback
 * on the main thread.
 */
public class JsEncryptor implements JsEncryptorInterface, CallJavaResultInterface {
    /**
     * Each later file adds to the CryptoJS object that core.js creates, so they are joined in this
     * order.
     */
    private static final String[] SCRIPTS = {"js/core.js", "js/enc-base64.js", "js/md5.js", "js/evpkdf.js", "js/cipher-core.js", "js/aes.js"};
    private static final String INTERFACE = "jsEvaluator";
    private static final String ERROR = "jsError:";
    private final WebView webView;
    private final String scripts;
    private final HandlerWrapper handler = new HandlerWrapper();
    private final SparseArray<JsCallbackData> pending = new SparseArray<>();
    /**
     * Grows by one per request: the first call uses id 0, the next id 1.
     */
    private int nextId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private JsEncryptor(Context context, String scripts) {
        this.scripts = scripts;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(this), INTERFACE);
    }

    /** Reads every script of the library from the assets. */
    public static JsEncryptor evaluateAllScripts(Context context) {
        AssetsFileReader reader = new AssetsFileReader(context);
        StringBuilder scripts = new StringBuilder();
        for (String script : SCRIPTS) {
            try {
                // The newline keeps the last line of one file from running into the first line of
                // the next.
                scripts.append(reader.ReadFile(script)).append('\n');
            } catch (IOException e) {
                ShowFatalError.showAlertAndExit(context, "Missing script " + script, e);
            }
        }
        return new JsEncryptor(context, scripts.toString());
    }

    @Override
    public void encrypt(String input, String password, JsCallback callback) {
        evaluate(JsFunctionCallFormatter.toString("CryptoJS.AES.encrypt", input, password) + ".toString()", callback);
    }

    @Override
    public void decrypt(String input, String password, JsCallback callback) {
        // Converting the decrypted bytes to UTF-8 can throw for a wrong passphrase. The catch
        // built in evaluate turns that into an error reply.
        evaluate(JsFunctionCallFormatter.toString("CryptoJS.AES.decrypt", input, password) + ".toString(CryptoJS.enc.Utf8)", callback);
    }

    private synchronized void evaluate(String expression, JsCallback callback) {
        final int id = nextId++;
        pending.put(id, new JsCallbackData(callback, true));
        // String() makes the reply a string whatever the expression yields. The catch sends the
        // error prefix plus the exception text under the same id.
        final String js = scripts + "\ntry { " + INTERFACE + ".returnResultToJava(String(" + expression + "), " + id + "); } catch (e) { "
                + INTERFACE + ".returnResultToJava(\"" + ERROR + "\" + e, " + id + "); }";
        // Evaluation is posted through the handler rather than run here, since evaluate may be
        // called off the WebView's thread. The null callback is fine because the reply comes back
        // through the interface.
        handler.post(() -> webView.evaluateJavascript(js, null));
    }

    @Override
    public void jsCallFinished(final String result, Integer callbackId) {
        final JsCallbackData data;
        synchronized (this) {
            data = pending.get(callbackId);
            pending.remove(callbackId);
        }
        // An unknown or already answered id is ignored.
        if (data == null) {
            return;
        }
        Runnable deliver = () -> {
            // A reply of "jsError:X" reaches onError as "X". Any other reply, null included, goes
            // to onResult.
            if (result != null && result.startsWith(ERROR)) {
                data.callback.onError(result.substring(ERROR.length()));
            } else {
                data.callback.onResult(result);
            }
        };
        // Boolean.TRUE.equals treats a null flag as false. evaluate stores true, so its replies
        // are posted.
        if (Boolean.TRUE.equals(data.callOnUiThread)) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }
}
