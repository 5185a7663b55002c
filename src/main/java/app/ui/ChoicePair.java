/*
 * Holds a byte code passed to ByteBox plus two more ByteBox values.
 */
package app.ui;

public class ChoicePair extends ByteBox {

	public final ByteBox first;
	public final ByteBox second;


	public ChoicePair(byte code, ByteBox first, ByteBox second) {
		super(code);
		this.first = first;
		this.second = second;
	}
}
