package com.melnovio.activity.exception;

/**
 *  删除异常
 *
 */
public class DeleteException extends Exception{
}
