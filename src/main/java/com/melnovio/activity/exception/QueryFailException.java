package com.melnovio.activity.exception;

/**
 * 查询数据失败异常
 *
 */
public class QueryFailException extends Exception {
}
