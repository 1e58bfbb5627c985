// Stand-in for the Smaato SDK's LogLevel: the level the code configures.
package com.smaato.sdk.core.log;

public enum LogLevel {
    DEBUG
}
