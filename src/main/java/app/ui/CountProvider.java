/*
 * Supplies an overall count and a count for each position.
 */
package app.ui;

public interface CountProvider
{
	int count();
	
	int countAt(int position);
}
