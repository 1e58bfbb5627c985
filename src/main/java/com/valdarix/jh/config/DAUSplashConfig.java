/*
 * Splash zone settings, built by DAUConfigFileManger for SPLASH.
 */
package com.valdarix.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
}
