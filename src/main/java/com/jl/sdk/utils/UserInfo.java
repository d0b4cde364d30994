/*
 * Writes account, password, uid and data as four newline-separated UTF-8 lines to
 * jlsdk/userinfo.txt on external storage, replacing earlier content; a null value is written as
 * the word null, and failures are printed and swallowed.
 */
package com.jl.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把账号信息保存到外部存储的文件中
 */
public class UserInfo {

    public void saveUserInfo(String account, String password, String uid, String data) {
        File file = new File(Environment.getExternalStorageDirectory(), "jlsdk/userinfo.txt");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write((account + "\n" + password + "\n" + uid + "\n" + data).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
