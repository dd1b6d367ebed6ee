/*
 * Stand-in for the billing SDK's store provider (see README, "Stand-ins"): no store is reached, and
 * it answers unpaid. Its catalog (position to price) is empty until a caller adds a product; only a
 * test's own call to setApproving makes pay succeed.
 */
package smart.kit.core.purchase;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayProvider {
    private final Map<String, String> catalog = new HashMap<>();
    private boolean approving;
    private Activity activity;

    public void addProduct(String position, String price) {
        catalog.put(position, price);
    }

    public void setApproving(boolean approving) {
        this.approving = approving;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    public boolean isSupported(String position) {
        return catalog.containsKey(position);
    }

    public String getPrice(String position) {
        return catalog.get(position);
    }

    public void pay(String position, PayListener listener) {
        boolean paid = approving && isSupported(position);
        if (paid) {
            PurchaseManager.getInstance().purchased.add(position);
        }
        listener.onPayResult(paid);
    }
}
