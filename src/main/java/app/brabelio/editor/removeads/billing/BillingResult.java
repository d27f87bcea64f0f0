/*
 * Reduces a store response code to success or failure: only 0 is success, so a code of 1 or -1 is
 * a failure alike.
 */
package app.brabelio.editor.removeads.billing;

/**
 * The store's answer to a billing call: its response code (0 is OK).
 */
public class BillingResult {
    int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
