package com.velmevan.easy.joine.lib;

/**
 * 一次配网会话: 配网界面创建时新建, 不带状态.
 */
public class ConfigSession {
}
