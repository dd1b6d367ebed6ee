/*
 * Stand-in for the billing SDK's result listener (see README, "Stand-ins").
 */
package smart.kit.core.purchase;

public interface PayListener {
    void onPayResult(boolean success);
}
