/*
 * Collects crash reports and uploads them. init installs UNCAUGHT_EXCEPTION_HANDLER, builds the
 * Retrofit LogService, records a cutoff time and points LogUtils at LOG_DIR. On a crash, the
 * handler writes a header plus the stack trace to a file in CRASH_DIR. It then uploads that file
 * together with recent files from LOG_DIR, and finally passes the throwable on to the handler that
 * was installed before. The handler uses service and calendar, which only init sets, so init must
 * run before any crash is handled.
 */
package com.leo.friendshipalarm.utils;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class CrashUtil {
    /**
     * LogUtils writes its log files here once init has run; the crash handler uploads the recent
     * ones.
     */
    private static final String LOG_DIR = PathUtils.getInternalAppFilesPath() + File.separator + "log" + File.separator;
    private static final String CRASH_DIR = PathUtils.getInternalAppFilesPath() + File.separator + "crash" + File.separator;
    @SuppressLint("SimpleDateFormat")
    private static final Format FORMAT = new SimpleDateFormat("MM-dd HH-mm-ss");

    private static String versionName;
    private static int versionCode;
    static {
        try {
            PackageInfo packageInfo = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read during class initialization, which happens before init's body replaces the default, so
     * this holds the handler that was installed earlier.
     */
    private static final Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private static final Thread.UncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(final Thread t, final Throwable e) {
            if (e == null) {//如果信息为空则交给默认处理器或直接结束进程
                if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                    DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, null);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
                return;
            }
            //生成上传文件
            String now = FORMAT.format(new Date(System.currentTimeMillis()));
            StringBuilder sb = new StringBuilder();
            sb.append("************* Log Head ****************").append("\n");
            sb.append("Time Of Crash      : " + now).append("\n");
            sb.append("Device Manufacturer: " + Build.MANUFACTURER).append("\n");
            sb.append("Device Model       : " + Build.MODEL).append("\n");
            sb.append("Android Version    : " + Build.VERSION.RELEASE).append("\n");
            sb.append("Android SDK        : " + Build.VERSION.SDK_INT).append("\n");
            sb.append("App VersionName    : " + versionName).append("\n");
            sb.append("App VersionCode    : " + versionCode).append("\n");
            sb.append("************* Log Head ****************").append("\n\n");
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            Throwable cause = e.getCause();
            // 循环着把所有的异常信息写入pw
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.flush();
            sb.append(writer.toString());
            String crash = sb.toString();
            String file = CRASH_DIR + now + ".txt";
            if (FileUtils.createOrExistsFile(file)) {
                // input2File appends, so two crashes in the same second end up in one file.
                input2File(crash, file);
            } else {
                Log.e("CrashUtils", "create " + file + " failed!");
            }
            // If LOG_DIR does not exist, filter(File::exists) leaves the stream empty and only the
            // crash file is uploaded.
            Observable.just(LOG_DIR)
                    .map(File::new)
                    .filter(File::exists)
                    .flatMap(file1 -> Observable.fromArray(file1.listFiles()))
                    .filter(File::isFile)
                    .filter(file1 -> {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(file1.lastModified());
                        // Keeps only log files modified after the cutoff that init set, five
                        // minutes before it ran.
                        return calendar.before(c);
                    })
                    .map(File::getPath)
                    .concatWith(Observable.just(file))
                    .compose(upload())
                    // Uploads on io and waits here: a crashed main thread's looper runs nothing
                    // more, so the default handler is called from this thread.
                    .subscribeOn(Schedulers.io())
                    .blockingSubscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e1) {
                            // Error and completion both forward the original throwable e rather
                            // than e1, so an upload failure does not change what the previous
                            // handler receives.
                            if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                                DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, e);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                                DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, e);
                            }
                        }
                    });
        }
    };

    /**
     * Writes on a single-thread executor and blocks on future.get, so the file is complete before
     * the upload step reads it. The write appends; an IOException, an interrupt or an execution
     * failure falls through to the error log.
     */
    private static void input2File(final String input, final String filePath) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Boolean> future = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BufferedWriter bw = null;
                try {
                    bw = new BufferedWriter(new FileWriter(filePath, true));
                    bw.write(input);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (bw != null) bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // shutdown lets the executor's thread end once the single task finishes.
        executor.shutdown();
        try {
            if (future.get()) return;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        Log.e("CrashUtils", "write crash info to " + filePath + " failed!");
    }

    private CrashUtil() {
    }

    /**
     * Turns each path into one multipart request with a "file" form part. Paths whose file is
     * missing are dropped. concatMap waits for each upload before starting the next, which keeps
     * the order and stops at the first failure.
     */
    private static ObservableTransformer<String, String> upload() {
        return stringObservable -> stringObservable
                .map(File::new)
                .filter(File::exists)
                .map(file -> {
                    RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    return MultipartBody.Part.createFormData("file", file.getName(), fbody);
                })
                .map(part -> new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addPart(part)
                        .build())
                .concatMap(body -> service.upload(body));
    }

    private static LogService service;

    public interface LogService {
        /**
         * Path relative to the base URL set in init; the Gson converter maps the response body to
         * a String.
         */
        @POST("/upload")
        Observable<String> upload(@Body RequestBody file);
    }

    /**
     * Upload cutoff: log files last modified before this are not sent.
     */
    private static Calendar calendar;

    public static void init() {
        Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("alarm.server", "http://www.crashlogs.example:8081/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(LogService.class);
        calendar = Calendar.getInstance();
        // Example: if init runs at 10:00, only log files modified after 9:55 are uploaded with a
        // crash report.
        calendar.add(Calendar.MINUTE, -5);
        LogUtils.getConfig().setDir(LOG_DIR);
        // Turning on file logging is what fills LOG_DIR for the crash upload.
        LogUtils.getConfig().setLog2FileSwitch(true);
        LogUtils.getConfig().setBorderSwitch(false);
    }
}
