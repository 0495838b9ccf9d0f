package com.lorretec;

/**
 * 根据请求创建 {@link AuthState} 的接口
 */
public interface AuthStateFactory {


    String getAuthMethod();

    interface Listener {

    }

    /**
     * Listener and Callback2 declare no methods. addListener accepts only Callback2.
     */
    public interface Callback2 {

    }

    /**
     * @param request            请求
     * @param alreadyRecognized  响应
     * @param onlyNeedAuthMethod 附加标志
     * @param lastState          已识别的状态
     * @return 是否能处理
     */
    boolean canHandle(AuthRequest request,
                      HttpResponseApi alreadyRecognized,
                      boolean onlyNeedAuthMethod,
                      AuthState.IdentifiedState lastState);

    /**
     * 创建认证状态
     *
     * @param request            请求
     * @param alreadyRecognized  响应
     * @param onlyNeedAuthMethod 附加标志
     * @return 新建的认证状态
     * @throws AuthException 验证失败抛出异常
     */
    AuthState createSource(AuthRequest request,
                                 HttpResponseApi alreadyRecognized,
                                 boolean onlyNeedAuthMethod

    ) throws AuthException;

    void addListener(Callback2 callback2);
}
