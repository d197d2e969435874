/*
 * Configures log4j once to write DEBUG and above to a rolling file whose path comes from FileUtil.
 * It then hands out named loggers through thin static wrappers for info, warn and error. Every
 * wrapper goes through getLogger, which runs configure on first use and then stores the last
 * requested logger in a shared static field.
 */
package com.norvedor.g1app.basefunc;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {

    private static Logger logger;

    public static Logger getLogger(String s){
        // The static field stays non-null after the first call, so configuration runs only once;
        // passing null to setLogger makes the next call configure again.
        if(logger==null){
            configure();
        }
        logger = Logger.getLogger(s);
        return logger;
    }

    public static void configure(){

        final LogConfigurator logConfigurator = new LogConfigurator();

        logConfigurator.setFileName(FileUtil.getLogFilePath());

        logConfigurator.setRootLevel(Level.DEBUG);

        // Set log level for a specific logger

        logConfigurator.setLevel("org.apache", Level.DEBUG);

        // 50 MB per file (52,428,800 bytes), with up to 10 rolled backups kept.
        logConfigurator.setMaxFileSize(1024 * 1024 * 50);

        logConfigurator.setMaxBackupSize(10);
        logConfigurator.setImmediateFlush(true);
        logConfigurator.configure();

    }

    public static void info2(String tag,Object u){
        getLogger(tag).info(u);
    }

    public static void setLogger(Logger logger1) {
        logger = logger1;
    }
    public static void error2(String a, Object ex) {
        getLogger(a).error(ex);
    }

    public static void notice(String tag, Object u) {
        getLogger(tag).info(u);
    }

    public static void errorLog(String tag, Object u) {
        getLogger(tag).error(u);
    }

    public static void warn2(String tag, Object u) {
        getLogger(tag).warn(u);
    }

    public static void information(String tag, Object u) {
        getLogger(tag).info(u);
    }


    public static void errorMessage(String tag, Object u) {
        getLogger(tag).error(u);
    }
}
