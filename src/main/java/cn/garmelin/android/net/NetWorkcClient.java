package cn.garmelin.android.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkcClient {
    /**
     * One four-thread pool shared by requests and downloads, so at most four run at once and the
     * rest queue.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool(4);

    /**
     * 网络请求
     *
     * @param mContext 上下文
     * @param url      网络地址
     * @param listner  回调
     */
    public static void HttpClent(Context mContext, final String url, final ResponseListener listner) {
        // Sends a POST with no body; the listener is called on the main thread from onPostExecute.
        new AsyncTask<String, String, String[]>() {
            @Override
            protected String[] doInBackground(String... params) {
                // [0] holds the HTTP status as text, or "-1" after an exception; [1] holds the
                // body or the exception message.
                String[] resultArray = new String[2];
                try {
                    // 建立连接
                    URL u = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.connect();
                    // 取得反馈的字符串
                    int responseCode = conn.getResponseCode();
                    resultArray[0] = responseCode + "";
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder builder = new StringBuilder();
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                // 已读到流末尾
                                reader.close();
                                break;
                            }
                            if (!TextUtils.isEmpty(line)) {
                                // Only set on non-empty lines, so [1] lacks the newline after the
                                // last line and stays null for an empty body.
                                resultArray[1] = builder.append(line).toString();
                            }
                            builder.append('\n');
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultArray[0] = -1 + "";
                    resultArray[1] = e.getMessage();
                }
                return resultArray;
            }

            @Override
            protected void onPostExecute(String[] result) {
                super.onPostExecute(result);
                // Any status other than 200, including other 2xx codes, goes to onFailure, with
                // result[1] null for a non-200 response.
                switch (Integer.valueOf(result[0])) {
                    case HttpURLConnection.HTTP_OK: {
                        if (listner != null) {
                            listner.onSuccess(result[1]);
                        }
                    }
                    break;
                    default: {
                        if (listner != null) {
                            listner.onFailure(result[1]);
                        }
                    }
                    break;
                }
            }
        }.executeOnExecutor(executorService, "");
    }

    /**
     * 下载文件
     */
    public static void download(Context mContext, final String url, final File file, final DownloadCallback listner) {

        // The params passed in are ignored; the captured url and file are used instead.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return downloadFile((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                reportResult((Boolean) o);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                reportProgress((String[]) values);
            }

            protected Boolean downloadFile(String... params) {
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    long fileLength = connection.getContentLength();
                    int size = -1;
                    if (input != null) {
                        output = new FileOutputStream(file);
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        while ((len = input.read(buffer)) != -1) {
                            size += len;
                            // Percent of bytes read against Content-Length; size starts at -1, so
                            // 512 of 2048 bytes gives 511*100/2048 = 24.
                            String progress = (int) (size * 100 / fileLength) + "";
                            publishProgress(new String[]{progress});
                            output.write(buffer, 0, len);
                        }
                    }
                    output.flush();
                    if (output != null) {
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }

                    connection.disconnect();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {

                    // Runs after the success path too; closing an already closed stream has no
                    // effect.
                    try {
                        if (output != null) {
                            output.close();
                        }

                        if (input != null) {
                            input.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Runs on the main thread; values[0] is the percent as a string.
            protected void reportProgress(String... values) {
                super.onProgressUpdate(values);
                if (listner != null) {
                    listner.onProgress(values);
                }
            }

            // False after any exception in connect, read or write; the file may then hold a
            // partial download.
            protected void reportResult(Boolean result) {
                super.onPostExecute(result);
                if (listner != null) {
                    listner.onResult(result);
                }
            }

        }.executeOnExecutor(executorService, new String[]{""});
    }


    public interface ResponseListener {
        void onSuccess(String responce);

        void onFailure(String responce);
    }

    public interface DownloadCallback {
        void onProgress(String... progress);

        void onResult(boolean isSuccess);
    }
}
