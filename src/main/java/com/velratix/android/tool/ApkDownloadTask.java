package com.velratix.android.tool;

import android.os.Message;

import java.io.File;

class ApkDownloadTask implements java.lang.Runnable {
    final UpdateManager owner;
    private final String url;

    ApkDownloadTask(UpdateManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        Message message = new Message();
        File file = owner.context.getCacheDir();
        String apkPath = (new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/insurance.apk").toString();
        owner.downloadFile(owner.context, url, apkPath);
        message.what = 100;
        message.obj = apkPath;
        owner.handler.sendMessage(message);
    }
}
