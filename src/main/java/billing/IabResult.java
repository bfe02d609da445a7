package billing;

/**
 * The outcome of a billing call: the store's response code (0 is success) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    /**
     * Package-private, so only billing code creates results.
     */
    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Any code other than 0 is a failure, including user cancel (1) and bad signatures (-1003).
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
