// Stand-in for AppsFlyer's AFLogger: only its log level type.
package com.appsflyer;

public class AFLogger {
    /**
     * Only VERBOSE here; AppsFlyer has more levels.
     */
    public enum LogLevel { VERBOSE }
}
