/*
 * Banner zone settings; only the base zone fields apply.
 */
package com.valdarix.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
}
