/*
 * Response flags that checkResult maps to success or an ApiException code.
 */
package app.network;

public interface ApiResult {

    boolean isSuccess();

    boolean isLoginFail();

    boolean isBanEmulator();

    String getErrorMsg();
}
