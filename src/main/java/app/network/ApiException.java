/*
 * Exception carrying a numeric code; when built from another throwable it reports that throwable's
 * message, since its own message is null then.
 */
package app.network;

public class ApiException extends Exception {
    public final int code;
    public Throwable cause;

    public ApiException(String error, int code) {
        super(error);
        this.code = code;
    }

    public ApiException(Throwable throwable, int code) {
        this.cause = throwable;
        this.code = code;
    }

    @Override
    public String getMessage() {
        return cause != null ? cause.getMessage() : super.getMessage();
    }

}
