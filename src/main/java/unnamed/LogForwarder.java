package unnamed;

/** <b> 本类是一个函数对象类 </b>
 *  将收到的消息转发到平台的log方法
 */
class LogForwarder implements MessageForwarder {

    LogForwarder(LogService l) {
        
    }
    
    /**
     * 将消息转发到平台的log方法
     * 
     * @param progress 进度
     * @param message 输入信息
     * @param messageId 信息Id
     */
    @Override
    public final void forward(int progress, String message, int messageId) {
        
        UiManager.getInstance().getPlatform().log(messageId, progress, message);        
    }
    
}
