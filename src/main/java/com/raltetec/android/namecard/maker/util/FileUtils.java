package com.raltetec.android.namecard.maker.util;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * データを直接ファイル作成して書き込むための、出力ストリームを取得する
     *
     * @param context
     *            コンテキスト
     * @param type
     *            ファイルの用途に応じた文字列。保存先のディレクトリ名、または内部ストレージでのファイル名の接頭辞に使用される
     * @param name
     *            ファイル名
     * @return ファイルとの出力ストリームのペア。<br>
     *         いづれかの処理に失敗した場合は {@code null}。
     */
    public static Pair<File, OutputStream> openOutputStream(Context context, String type, String name) {
        // Tries external storage first and falls back to internal storage.
        return FileUtils.openBestOutputStream(context, type, name);
    }

    private FileUtils() {
    }

    /**
     * 一時ファイルをクリーンアップする
     *
     * @param context
     *            コンテキスト
     */
    public static void cleanupTemporary(Context context) {
        try {
            for (String fileName : context.fileList()) {
                // Only internal files whose names start with "__temp__" are removed. An exception
                // stops the loop and is only logged.
                if (fileName.startsWith("__temp__")) {
                    context.deleteFile(fileName);
                }
            }
        } catch (Exception e) {
            DebugLog.debugWithError(FileUtils.class, "cleanupTemporary", e);
        }
    }

    /**
     * 入力ストリームの内容を出力ストリームに書き込み、両方のストリームを閉じる
     *
     * @param in 入力ストリーム
     * @param out 出力ストリーム
     * @param buffer 読み込みに使うバッファ
     * @return 書き込みに成功した場合は {@code true}
     */
    public static boolean writeStream(InputStream in, OutputStream out, byte[] buffer) {
        boolean success = false;
        try {
            // A null stream gives false and nothing is closed.
            if (in != null && out != null) {
                int readCount;
                // Copies until read returns 0 or less. If read or write throws, both streams are
                // closed below, and the result is false.
                while ((readCount = in.read(buffer)) > 0) {
                    out.write(buffer, 0, readCount);
                }
                in.close();
                out.close();
                success = true;
            }
        } catch (Throwable e) {
            DebugLog.debugWithError(FileUtils.class, "writeStream", e);
            try {
                out.close();
                in.close();
            } catch (Throwable closeError) {
                // the copy has already failed
            }
        }
        return success;
    }

    /**
     * 入力ストリームの内容をバイト配列に出力
     *
     * @param is 入力ストリーム
     * @param buffer 読み込みに使うバッファ
     * @return 読み込んだバイト配列。失敗した場合は {@code null}
     */
    public static byte[] readBytes(InputStream is, byte[] buffer) {
        byte[] data = null;
        try {
            // Null input or a read error gives null. An empty stream gives an empty array. The
            // input stream is left open for the caller.
            if (is != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int readCount;
                while ((readCount = is.read(buffer)) >= 0) {
                    out.write(buffer, 0, readCount);
                }
                data = out.toByteArray();
            }
        } catch (Exception ex) {
            DebugLog.debugWithError(FileUtils.class, "toBytes", ex);
        }
        return data;
    }

    /**
     * 外部ストレージのファイルへの出力ストリームを開く。失敗した場合は内部ストレージのファイルを開く
     *
     * @param context
     *            コンテキスト
     * @param type
     *            ファイルの用途に応じた文字列。保存先のディレクトリ名、または内部ストレージでのファイル名の接頭辞に使用される
     * @param name
     *            ファイル名
     * @return ファイルとの出力ストリームのペア。<br>
     *         いづれかの処理に失敗した場合は {@code null}。
     */
    public static Pair<File, OutputStream> openBestOutputStream(Context context, String type, String name) {
        // A null from the external attempt comes from an unmounted card, a failed mkdirs or an
        // open error; the internal attempt then runs.
        Pair<File, OutputStream> output = FileUtils.openExternalOutputStream(context, type, name);
        if (output == null) {
            output = FileUtils.openInternalOutputStream(context, type, name);
        }
        return output;
    }

    /**
     * 外部ストレージのファイルへの出力ストリームを開く
     *
     * @param context
     *            コンテキスト
     * @param type
     *            保存先のディレクトリ名
     * @param name
     *            ファイル名
     * @return ファイルとの出力ストリームのペア。<br>
     *         いづれかの処理に失敗した場合は {@code null}。
     */
    private static Pair<File, OutputStream> openExternalOutputStream(Context context, String type, String name) {
        String path = null;

        // パスの決定
        if (StringUtils.isBlank(path)) {
            // Only a writable mount ("mounted") is accepted. A read-only mount returns null.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            File deviceDir = Environment.getExternalStorageDirectory();
            // The target is <external>/Android/data/<package>/<type>/<name>; for example, type
            // "cards" with name "a.png" ends in cards/a.png.
            File appDataDir = new File(new File(deviceDir, "Android/data/"), context.getPackageName());
            path = appDataDir.getAbsolutePath();
        } else {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            File deviceDir = Environment.getExternalStorageDirectory();
            File appDataDir = new File(new File(deviceDir, path), type);
            path = appDataDir.getAbsolutePath();
        }

        File dir = new File(path, type);
        if (!dir.exists()) {
            // mkdirs failure returns null so the caller can fall back to internal storage.
            if (!dir.mkdirs()) {
                return null;
            }
        }
        File file = new File(dir, name);
        Pair<File, OutputStream> output = null;
        try {
            // FileOutputStream truncates an existing file of the same name.
            output = new Pair<File, OutputStream>(file, new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            DebugLog.debugWithError(FileUtils.class, "openExternalOutputStream", e);
        }
        return output;
    }

    /**
     * 内部ストレージのファイルへの出力ストリームを開く
     *
     * @param context
     *            コンテキスト
     * @param type
     *            ファイル名の接頭辞
     * @param name
     *            ファイル名。接頭辞の後ろに "_" で区切って付け加える
     * @return ファイルとの出力ストリームのペア。<br>
     *         いづれかの処理に失敗した場合は {@code null}。
     */
    private static Pair<File, OutputStream> openInternalOutputStream(Context context, String type, String name) {
        StringBuilder sb = new StringBuilder();
        StringUtils.appendTrimmed(sb, type);
        // Builds the file name from type and name with "_" as the separator.
        StringUtils.appendWithSeparator(sb, name, "_");
        String fileName = sb.toString();

        Pair<File, OutputStream> output = null;
        try {
            // MODE_PRIVATE limits the file to this app and overwrites any existing one.
            // getFileStreamPath names the same file that is opened.
            output = new Pair<File, OutputStream>(context.getFileStreamPath(fileName), context.openFileOutput(fileName, Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            DebugLog.debugWithError(FileUtils.class, "openInternalOutputStream", e);
        }
        return output;
    }
}
