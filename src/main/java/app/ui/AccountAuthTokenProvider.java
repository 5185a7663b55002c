/*
 * Fetches an auth token for one fixed account and token type through AccountManager, and turns
 * every failure into a ResolutionRequiredException. getAuthToken blocks on the future, throws with
 * the resolution Intent when the result bundle carries one, and otherwise reads the token string.
 * invalidateToken removes a stale token from the account manager's cache so a later fetch asks for
 * a new one. The bundle keys and messages are built at run time by decodeString from the static
 * byte table.
 */
package app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * {@link AuthTokenSource} backed by {@link AccountManager}.
 */
public class AccountAuthTokenProvider implements AuthTokenSource {

  private final AccountManager accountManager;
  private final Account account;
  private final String tokenType;
  private final boolean allowUi;

  public AccountAuthTokenProvider(Context app, Account account, String tokenType) {
    this(app, account, tokenType, false);
  }

  public AccountAuthTokenProvider(
      Context app, Account account, String tokenType, boolean allowUi) {
    this(AccountManager.get(app), account, tokenType, allowUi);
  }

  /**
   * Package-private so an AccountManager can be passed in directly; the public constructors get it
   * from the Context.
   */
  AccountAuthTokenProvider(
      AccountManager accountManager, Account account, String tokenType, boolean allowUi) {
    this.accountManager = accountManager;
    this.account = account;
    this.tokenType = tokenType;
    this.allowUi = allowUi;
  }

  public Account getAccount() {
    return account;
  }

  @Override
  public String getAuthToken() throws ResolutionRequiredException {
    AccountManagerFuture<Bundle> future =
        accountManager.getAuthToken(account, tokenType, allowUi, null, null);
    Bundle bundle;

    // getResult blocks until the request ends, so this must not run on the main thread. Any
    // failure, including cancellation, is rethrown with the cause attached.
    try {
      bundle = future.getResult();
    } catch (Exception e) {
      throw new ResolutionRequiredException(
          decodeString(ENCODED_BYTES[48], -ENCODED_BYTES[2], ENCODED_BYTES[48]).intern(), e);
    }
    String tokenValue = null;
    // If the bundle holds the key built here, the user must act first, and the Intent stored under
    // that key goes to the caller inside the exception.
    if (future.isDone() && !future.isCancelled()) {
      if (bundle.containsKey(decodeString(ENCODED_BYTES[21] + 1, ENCODED_BYTES[23], seed - 4).intern())) {
        Intent intent = bundle.getParcelable(decodeString(ENCODED_BYTES[21] + 1, ENCODED_BYTES[23], seed - 4).intern());
        throw new ResolutionRequiredException(intent);
      } else {
        byte keyByte = ENCODED_BYTES[21];
        tokenValue = bundle.getString(decodeString(keyByte, keyByte | 0x15, ENCODED_BYTES[54]).intern());
      }
    }
    // Reached when the future was not done, was cancelled, or had no token string; the message
    // ends with the token type.
    if (tokenValue == null) {
      throw new ResolutionRequiredException(
          decodeString(-ENCODED_BYTES[10], ENCODED_BYTES[48], -ENCODED_BYTES[10]).intern() + tokenType);
    }
    return tokenValue;
  }

  @Override
  public void invalidateToken(String authToken) {
    accountManager.invalidateAuthToken(account.type, authToken);
  }

  /**
   * Builds 33 - 3*firstOffset chars. The first char code is 2*startAdjust + 69, and each later
   * code adds the next table byte plus one, reading from index stepFactor + 4. For example,
   * firstOffset 5 gives 18 chars from 17 table bytes.
   */
  private static String decodeString(int firstOffset, int stepFactor, int startAdjust) {
    int offset = startAdjust * 2 + 69;
    byte[] buf = ENCODED_BYTES;
    int length = 33 - firstOffset * 3;
    int using = stepFactor + 4;
    int i = 0;
    byte[] chars = new byte[length];
    final int limit = length - 1;
    if (buf == null) {
      offset = offset + using++ + 1;
    }

    while (true) {
      chars[i] = (byte) offset;
      if (i == limit) return new String(chars, 0);
      i++;
      byte b = buf[using];
      using++;
      offset = offset + b + 1;
    }
  }

  private static int seed = 22;
  private static final byte[] ENCODED_BYTES = {90, -89, -37, -70, 39, 4, -85, 77, 6, -10, -1, -77, 64, 19, -2, -13, -73, 83, -6, -5, -7, 8, -79, 69, 8, 2, -83, 83, 4, -10, -12, -44, -27, 19, -2, -13, 11, -6, -5, -7, 8, 44, -1, -4, 2, -83, 86, -16, 0, 2, -8, -70, 81, -14, 14, -3, -10, -5, 16, -14, 4, -8, -72, 64, 19, -2, -13, -73, 83, -6, -5, -7, 8, 4, 5, -16, 8, 5};
}
