package com.velratix.android.tool;

import android.os.Message;

import java.io.File;

class ApkDownloadTask implements Runnable {
    final UpdateManager owner;
    private final String url;

    ApkDownloadTask(UpdateManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        Message message = new Message();
        // On external storage, where the installer can read it; only a whole download is installed.
        File file = new File(AppUtils.getStoragePath());
        String apkPath = file.getAbsolutePath() + "/insurance.apk";
        message.what = owner.downloadFile(owner.context, url, apkPath) ? 100 : 102;
        message.obj = apkPath;
        owner.handler.sendMessage(message);
    }
}
