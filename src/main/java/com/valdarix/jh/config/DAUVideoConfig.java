/*
 * Video zone settings, built by DAUConfigFileManger for VIDEO.
 */
package com.valdarix.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
}
