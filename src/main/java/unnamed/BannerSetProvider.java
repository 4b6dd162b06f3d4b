/*
 * Factory that reports which ad formats are configured, judged from the ad unit config that the
 * provider supplies.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class BannerSetProvider implements Factory {
    public final Provider<AdUnitConfig> adProvider;

    public BannerSetProvider(Provider<AdUnitConfig> provider) {
        this.adProvider = provider;
    }

    @Override
    public final Object get() {
        Set<String> emptySet;
        // Each get() asks the provider afresh; a non-null banner config yields {"banner"},
        // otherwise an empty set, so the result is never null.
        if (this.adProvider.get().getBannerConfig() != null) {
            emptySet = Collections.singleton("banner");
        } else {
            emptySet = Collections.emptySet();
        }
        NullChecks.checkNotNull(emptySet, "Cannot return null from a non-@Nullable @Provides method");
        return (Set) emptySet;
    }
}
