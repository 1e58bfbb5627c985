/*
 * Native zone settings, built by DAUConfigFileManger for NATIVE_BIG.
 */
package com.valdarix.jh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
