/*
 * A ProtocolException that also carries an integer errorCode; constructors that take no code leave
 * it at 0.
 */
package app.ui;

public class ServiceException extends ProtocolException
{

	protected int errorCode = 0;

	public ServiceException()
	{
		super();
	}

	public ServiceException(String messageStr)
	{
		super(messageStr);
	}

	public ServiceException(int code)
	{
		super();
		errorCode = code;
	}

	public ServiceException(int code, String msg)
	{
		super(msg);
		errorCode = code;
	}

	public ServiceException(int code, Throwable throwable)
	{
		super(throwable);
		errorCode = code;
	}

}
