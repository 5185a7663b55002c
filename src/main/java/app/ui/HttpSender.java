package app.ui;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public abstract interface HttpSender
{
  /**
   * Sends one Request with a string-to-string map and returns the Apache HttpResponse.
   */
  public abstract HttpResponse sendRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException;
}
