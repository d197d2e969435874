package com.norvedor.g1app.func;

import android.content.Context;

import com.norvedor.g1app.basefunc.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局未捕获异常处理：把崩溃信息写进日志，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Keeps the handler that was installed before, so the crash still reaches it afterwards.
     */
    public void init(Context ctx) {
        // Only reads the current default handler, which becomes the one crashes are handed on to.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice must not make this handler its own default.
        if (current != this) {
            defaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while logging is swallowed, so the crash still reaches defaultHandler or the
        // printout below.
        try {
            StringWriter writer = new StringWriter();
            // Puts the whole trace, causes included, into one string for a single log entry.
            ex.printStackTrace(new PrintWriter(writer));
            LogUtil.errorLog(TAG, "崩溃 thread=" + thread.getName() + "\n" + writer.toString());
        } catch (Throwable ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // No handler was installed before (a plain JVM): print it as the JVM would.
            ex.printStackTrace();
        }
    }

}
