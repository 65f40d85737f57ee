package review;

/** Stand-in for Play's in-app review error, with its error code. */
public class ReviewErrorInfo extends Exception {
    private final int errorCode;

    public ReviewErrorInfo(int errorCode) {
        super("review error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
