package app.ui;

public interface ResponseListener {

    void responseReceived(int flag, int requestCode, Object result);

}
