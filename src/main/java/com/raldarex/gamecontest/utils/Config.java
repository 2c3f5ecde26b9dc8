/*
 * Holds the server base URL as one shared constant.
 */
package com.raldarex.gamecontest.utils;

/**
 * 配置类
 */
public class Config {

    public static final String SERVER_URL = "http://www.server.example";
}
