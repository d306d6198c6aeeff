package com.melnovio.activity.exception;

/**
 * 添加数据到数据库异常
 * */
public class AddFailException extends Exception{
}
