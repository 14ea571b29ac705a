/*
 * Defines an Error subclass that carries a message and needs no throws clause.
 */
package unnamed;

public class ToolError extends Error{
	
	/**
	 * Only msg goes to Error; tool_name is not stored.
	 */
	public ToolError(String tool_name, String msg){		
		super(msg);
	}

}
