package com.weltelor.entry;

/**
 * 注册结果
 */
public class Register {
}
