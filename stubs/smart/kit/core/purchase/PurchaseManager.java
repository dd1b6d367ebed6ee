/*
 * Stand-in for the billing SDK's entry point (see README, "Stand-ins"): one PayProvider and the
 * positions bought through it in this process.
 */
package smart.kit.core.purchase;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PurchaseManager {
    private static final PurchaseManager instance = new PurchaseManager();

    final Set<String> purchased = new HashSet<>();
    private final List<PayProvider> providers = new ArrayList<>();
    private String versionName;
    private boolean initialized;

    public static PurchaseManager getInstance() {
        return instance;
    }

    /** Called at process start: one provider with an empty catalog, nothing bought. */
    public void setup() {
        providers.clear();
        providers.add(new PayProvider());
        purchased.clear();
        initialized = false;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void init(Activity activity) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized() {
        initialized = true;
    }

    public List<PayProvider> getPayProviders() {
        return providers;
    }

    public boolean isPayable(Context context, String position) {
        for (PayProvider provider : providers) {
            if (provider.isSupported(position)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPurchased(Context context, String position) {
        return purchased.contains(position);
    }
}
