/*
 * Two-method completion callback; EmptyCallback ignores both success and error.
 */
package app.ui;

public interface Callback
{
	public void onSuccess();

	public void onError();

	static class EmptyCallback implements Callback
	{

		@Override
		public void onSuccess()
		{
		}

		@Override
		public void onError()
		{
		}

	}
}
