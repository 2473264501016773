package com.elranix.lib_base.lib_jsbridge;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * WebChromeClient that takes the bridge's prompt() messages and hands every other callback on to
 * the user's client.
 */
public class SipaJavaJSWebChromeClient extends WebChromeClient {
    private final WebChromeClient mUserClient;
    private final SipaJavaJsBridge mBridge;

    public SipaJavaJSWebChromeClient(WebChromeClient userClient, SipaJavaJsBridge bridge) {
        mUserClient = userClient != null ? userClient : new WebChromeClient();
        mBridge = bridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mBridge != null && mBridge.parseJsonFromJs(message)) {
            result.confirm("");
            return true;
        }
        return mUserClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mUserClient.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mUserClient.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mUserClient.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        mUserClient.onHideCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return mUserClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return mUserClient.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mUserClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return mUserClient.onConsoleMessage(consoleMessage);
    }

    /**
     * Runs an asset script in the page. Lines are joined with spaces because URL parsing drops
     * newlines from javascript: URLs, so the script must use block comments only.
     */
    public void webViewLoadLocalJs(WebView view, String assetPath) {
        if (view == null) return;
        StringBuilder script = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                view.getContext().getAssets().open(assetPath), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                script.append(line).append(' ');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        view.loadUrl(SipaJavaJsBridge.JAVASCRIPT + script);
    }
}
