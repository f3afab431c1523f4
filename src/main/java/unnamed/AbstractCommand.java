/*
 * Base for message types; it only passes the given type id on to Attribute.
 */
package unnamed;

/**
 * 消息的抽象基类，仅将消息类型传给父类
 */
public abstract class AbstractCommand extends Attribute {
    
	public AbstractCommand(char anID) {
		super(anID);
	}
	
}
