package com.dalnetra.app.basic;

import com.dalnetra.app.request.MessageHandler;

/**
 * Class <code>IMessageHandler</code> 获取异步消息<br/>
 *
 */
public interface IMessageHandler {
    /**
     * 获取异步消息实现<br/>
     *
     * @return 异步消息实现
     */
    public MessageHandler getMessageHandler();
}
