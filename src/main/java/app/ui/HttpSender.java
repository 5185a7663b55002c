package app.ui;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public abstract interface HttpSender
{
  /**
   * Sends one ImageRequest with a string-to-string map and returns the Apache HttpResponse.
   */
  public abstract HttpResponse sendRequest(Request<?> paramImageRequest, Map<String, String> paramMap) throws IOException;
}
