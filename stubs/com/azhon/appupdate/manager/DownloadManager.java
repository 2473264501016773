package com.azhon.appupdate.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for AppUpdate's DownloadManager (the library isn't served here): shows an update dialog built in code
 * when the offered version code is newer than the installed one, and downloads the APK into the cache dir.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private Context context;
    private String apkName;
    private String apkUrl;
    private String apkDescription;
    private String apkSize;
    private String apkVersionName;
    private int apkVersionCode;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private Dialog dialog;

    private DownloadManager() {
    }

    /** The single instance, created on first use; it keeps the latest context (the dialog's host). */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.context = context;
        return instance;
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkSize(String apkSize) {
        this.apkSize = apkSize;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    /**
     * The icon is ignored, as this stub posts no notification; the library uses it for its
     * download notification.
     */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public void download() {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            installed = 0;
        }
        if (apkVersionCode <= installed) {
            if (showNewerToast) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        showDialog();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        instance = null;
    }

    private void showDialog() {
        boolean forced = configuration.isForcedUpgrade();
        OnButtonClickListener listener = configuration.getButtonClickListener();
        Dialog d = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addText(root, "发现新版本：" + apkVersionName);
        addText(root, "新版本大小：" + apkSize);
        addText(root, apkDescription);
        TextView progress = addText(root, "");
        progress.setTextColor(configuration.getDialogProgressBarColor());
        progress.setVisibility(View.GONE);
        Button update = new Button(context);
        update.setText("升级");
        update.setBackgroundColor(configuration.getDialogButtonColor());
        update.setTextColor(configuration.getDialogButtonTextColor());
        root.addView(update);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        root.addView(cancel);
        update.setOnClickListener(v -> {
            if (listener != null) {
                listener.onButtonClick(OnButtonClickListener.UPDATE);
            }
            if (forced) {
                update.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
            } else {
                // Outside forced mode the dialog closes and the download runs with no progress
                // shown, because this stub posts no notification, unlike the library.
                d.dismiss();
            }
            startDownload(progress, update);
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onButtonClick(OnButtonClickListener.CANCEL);
            }
            d.dismiss();
        });
        d.setContentView(root);
        d.setCancelable(!forced);
        d.setCanceledOnTouchOutside(!forced);
        dialog = d;
        d.show();
    }

    private TextView addText(LinearLayout root, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        root.addView(view);
        return view;
    }

    /** Downloads apkUrl into the cache dir; progress and the outcome go to the (forced) dialog's progress text. */
    private void startDownload(TextView progress, Button update) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File target = new File(dir, apkName);
        String url = apkUrl;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                long total = conn.getContentLengthLong();
                long done = 0;
                int last = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            main.post(() -> progress.setText("正在下载 " + percent + "%"));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                // Only the text changes here; this stub never opens the installer, while the
                // library goes on to the install page when jumpInstallPage is on.
                main.post(() -> progress.setText("下载完成"));
            } catch (Exception e) {
                main.post(() -> {
                    progress.setText("下载失败");
                    update.setEnabled(true);
                });
            }
        }).start();
    }
}
