/*
 * Parses response bodies into Persistable objects: each body goes into one shared reader buffer,
 * the object reads itself through the call handle the factory built on that buffer, and the handle
 * is reset afterwards.
 */
package app.ui;

public class RequestSender
{

    private final ByteArrayReader buffer = new ByteArrayReader();
    private final CallHandle mCall;


    public RequestSender()
    {
        this( new ByteReader.ReaderFactory() );
    }

    public RequestSender( Transformer factory )
    {
        mCall = factory.transform(buffer);
    }


    /**
     * 解析请求服务返回的数据
     * @param object 接收解析结果的数据体对象
     * @param bodyData 数据体
     * @throws app.ui.ProtocolException
     */
    public void send( Persistable object , byte[] bodyData ) throws ProtocolException {

        try {
            buffer.setBuffer(bodyData);
            object.readFrom(mCall);
        } finally {
            // Runs even when readFrom throws, so the next send starts from a reset handle.
            mCall.reset();
        }
    }


}
