/*
 * A TypedField preset as Name, with size 3, kind 6, the NAME_BYTES array and no children.
 */
package unnamed;

public final class NameProperty extends TypedField
{
	public static final byte[] NAME_BYTES = new byte[]{83, 110};
	
	public NameProperty()
	{
		this.name = "Name";
		this.size = 3;
		this.data = NAME_BYTES;
		this.kind = 6;
		setChildren(null);
	}
}
