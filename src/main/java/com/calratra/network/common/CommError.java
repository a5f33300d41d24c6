package com.calratra.network.common;

/**
 * @description 请求码 常量 描述
 */
public class CommError {
  //    请求 状态码 成功
  public final static int REQ_CODE_SUC = 9999;
  //    请求 状态码 失败
  public final static int ERR_REQEST_CODE = -1;
  /**
   * Message for ERR_REQEST_CODE (-1); only REQ_CODE_SUC, 9999, means success.
   */
  public final static String ERR_REQEST_MSG = "请求不成功";
  //    请求 状态码 失败
  public final static int ERR_REQEST_CODE_999 = -999;
  public final static String ERR_REQEST_MSG_999 = "请求不成功  -999";
  //   解析类型 错误
  public final static int ERR_TYPE_CODE = 102;
  public final static String ERR_TYPE_MSG = "类型不正确";
  //    其他 未知 错误
  public final static int ERR_OTHER_CODE = 100;

}
