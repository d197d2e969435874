/*
 * Configures log4j to write DEBUG-level output to the app log file and hands out named loggers.
 */
package com.norvedor.g1app.basefunc;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Log4j 工具类
 */
public class Log4jUtil {
    private static Logger gLogger;

    public static void init() {
        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(FileUtil.getLogFilePath());
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("org.apache", Level.DEBUG);
        logConfigurator.configure();
    }

    public static Logger getLogger(String pName) {
        // gLogger is null only before the first call, so configuration runs once; afterwards the
        // field just holds the last logger returned.
        if (gLogger == null) {
            init();
        }
        gLogger = Logger.getLogger(pName);
        return gLogger;
    }
}
